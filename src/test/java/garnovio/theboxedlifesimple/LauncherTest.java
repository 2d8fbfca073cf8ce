/*
 * Boots the app through the package manager's launch intent, the way a home screen would, then
 * follows each stage button on the title screen. Each started intent is turned into a live
 * activity by start, so the test runs whichever classes the manifest and the buttons actually name
 * rather than ones it picks itself.
 */
package garnovio.theboxedlifesimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would: the activity that the manifest names as launcher, then each
 * stage screen from its button.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component name; a null component or a class that is
		// not an Activity throws here and fails the test.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	@Test
	public void launcherOpensBothStageScreens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity title = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

		title.findViewById(R.id.stage31l6_button).performClick();
		// getNextStartedActivity takes the intent that the click queued off the queue, so the
		// second click's intent is read fresh further down.
		Activity stage = start(shadowOf(title).getNextStartedActivity());
		assertEquals(Stage31l6Activity.class, stage.getClass());
		assertNotNull(stage.findViewById(R.id.flip31l6));

		title.findViewById(R.id.stage31l6old_button).performClick();
		stage = start(shadowOf(title).getNextStartedActivity());
		assertEquals(Stage31l6oldActivity.class, stage.getClass());
		assertNotNull(stage.findViewById(R.id.flip31l6));
		// The title screen is still not finishing after both launches, so Back from either stage
		// returns to it.
		assertFalse(title.isFinishing());
	}
}

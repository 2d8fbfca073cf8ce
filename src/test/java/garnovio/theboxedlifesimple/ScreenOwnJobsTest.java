/*
 * Drives the two stage 31-l6 screens with raw touch sequences and lifecycle steps through
 * Robolectric. touch sends a down and up pair straight to the activity, so the screen's own touch
 * handling decides between a tap and a horizontal swipe. Positions are fractions of the default
 * display size, so the checks do not depend on the configured screen size.
 */
package garnovio.theboxedlifesimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The jobs that only one of the two stage 31-l6 screens offers: tap, swipe and the background. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOwnJobsTest {
	/**
	 * Down at fromX and up at toX on the same row, 10 ms apart. Equal x values make a tap and
	 * different ones make a horizontal swipe.
	 */
	private static void touch(Activity a, float fromX, float toX, float y) {
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void tapInMiddleBandOpensStage31l7() {
		Activity a = Robolectric.buildActivity(Stage31l6Activity.class).setup().get();
		float h = a.getWindowManager().getDefaultDisplay().getHeight();
		// Taps at 19% and 81% of the height fall outside the band this screen reacts to, so
		// nothing may start and the screen must stay open.
		touch(a, 5, 5, 0.19f * h);
		touch(a, 5, 5, 0.81f * h);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());

		// A tap at half height opens Stage31l7 and finishes this screen.
		touch(a, 5, 5, 0.5f * h);
		assertEquals(Stage31l7Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void onlyLongLeftSwipeShowsNextPage() {
		Activity a = Robolectric.buildActivity(Stage31l6oldActivity.class).setup().get();
		ViewFlipper flip = a.findViewById(R.id.flip31l6);
		Display disp = a.getWindowManager().getDefaultDisplay();
		float w = disp.getWidth(), y = 0.5f * disp.getHeight();
		// A leftward swipe of 40% of the width and a rightward swipe of 80% must both leave the
		// first page showing.
		touch(a, 0.9f * w, 0.5f * w, y);
		touch(a, 0.1f * w, 0.9f * w, y);
		assertEquals(0, flip.getDisplayedChild());

		// Only a leftward swipe of 80% of the width moves the flipper from child 0 to child 1.
		touch(a, 0.9f * w, 0.1f * w, y);
		assertEquals(1, flip.getDisplayedChild());
	}

	@Test
	public void stopRecyclesBackgroundAndResumeDecodesFreshOne() {
		ActivityController<Stage31l6oldActivity> c = Robolectric.buildActivity(Stage31l6oldActivity.class).setup();
		View top = c.get().findViewById(R.id.topLayout);
		// Holds the first bitmap so that it can still be checked after stop, when the view may
		// already hold another background.
		Bitmap first = ((BitmapDrawable) top.getBackground()).getBitmap();
		assertFalse(first.isRecycled());
		c.pause().stop();
		assertTrue(first.isRecycled());

		// restart, start and resume is the order a stopped activity goes through on its way back.
		// Afterwards the background must hold a bitmap that is not recycled.
		c.restart().start().resume();
		assertFalse(((BitmapDrawable) top.getBackground()).getBitmap().isRecycled());
	}

	@Test
	public void destroyTearsDownAdSdk() {
		ActivityController<Stage31l6oldActivity> c = Robolectric.buildActivity(Stage31l6oldActivity.class).setup();
		// Passes only if destroy, which includes the ad SDK's teardown call, completes and leaves
		// the activity destroyed.
		c.pause().stop().destroy();
		assertTrue(c.get().isDestroyed());
	}
}

/*
 * Runs each behaviour that the two stage 31-l6 screens share once per screen class through the
 * parameterized runner. open seeds the shared preferences with a point balance and the flag that
 * marks the +Hint explanation as accepted, then builds the screen. The press helpers click a view
 * and return the newest dialog only while it is showing, so null means the click closed its dialog
 * or showed nothing. The tests follow the chain of hint, explanation, pay, no-points and reward
 * dialogs and check the balance and flags that the screen writes back.
 */
package garnovio.theboxedlifesimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.metaps.sdk.MetapsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that both stage 31-l6 screens offer, run against each. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StageScreenTest {
	/**
	 * Each run is named after its screen class.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		return Arrays.asList(new Object[][] {
				{Stage31l6Activity.class}, {Stage31l6oldActivity.class}});
	}

	private final Class<? extends Activity> screen;
	private SharedPreferences pref;

	public StageScreenTest(Class<? extends Activity> screen) {
		this.screen = screen;
	}

	/**
	 * The preferences are seeded before the screen is built, and commit stores them synchronously,
	 * so the values are in place before setup runs.
	 */
	private Activity open(int points, boolean explained) {
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("TheBoxedLifeResults", Context.MODE_PRIVATE);
		pref.edit().putInt("boxedPoint", points).putBoolean("isOpenHintPlus", explained).commit();
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static Dialog press(View root, int id) {
		root.findViewById(id).performClick();
		// The latest dialog can be one that was dismissed earlier; the isShowing check turns that
		// case into null, which the tests use to assert that a button closed its dialog.
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != null && latest.isShowing() ? latest : null;
	}

	private static Dialog press(Activity activity, int id) {
		return press(activity.getWindow().getDecorView(), id);
	}

	private static Dialog press(Dialog dialog, int id) {
		return press(dialog.getWindow().getDecorView(), id);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void openStoresVisitAndShowsCostLine() {
		// With 12 points and the explanation already accepted, +Hint goes straight to the pay
		// dialog, whose title shows the balance before and after the 5-point charge: 12 to 7.
		Activity a = open(12, true);
		assertTrue(pref.getBoolean("open31l6", false));
		assertNull(ShadowToast.getLatestToast());
		assertEquals("Boxed Point: 12 to 7", text(press(a, R.id.hint_button2), R.id.hintplus_title));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void costLineIsJapaneseUnderJapan() {
		Activity a = open(12, true);
		assertEquals("窮屈さ：12 → 7", text(press(a, R.id.hint_button2), R.id.hintplus_title));
	}

	@Test
	public void deviceIdFailureShowsCentredToastAndScreenRuns() {
		// Denying the phone-state permission makes the device id lookup fail. The screen must then
		// show a centred toast and still run with the same cost line.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Activity a = open(12, true);
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		assertFalse(a.isFinishing());
		assertEquals("Boxed Point: 12 to 7", text(press(a, R.id.hint_button2), R.id.hintplus_title));
	}

	@Test
	public void backButtonOpensStage31AndCloses() {
		Activity a = open(0, false);
		press(a, R.id.back_button);
		assertEquals(Stage31Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void hintShowsL6HintAndDismisses() {
		Activity a = open(0, false);
		Dialog hint = press(a, R.id.hint_button);
		assertEquals(a.getString(R.string.l6hint), text(hint, R.id.hintTextView));
		assertNull(press(hint, R.id.hint_dismiss));
	}

	@Test
	public void uncheckedExplanationStoresNothingAndShowsAgain() {
		// With 5 points and the explanation not yet accepted, the first +Hint tap shows the
		// explanation dialog with its box unchecked.
		Activity a = open(5, false);
		Dialog explain = press(a, R.id.hint_button2);
		assertEquals("What is +Hint?", shadowOf(explain).getTitle());
		assertFalse(((CheckBox) explain.findViewById(R.id.checkBox)).isChecked());
		// OK closes the explanation and, since 5 points cover the charge, opens the pay dialog.
		// Because the box was left unchecked nothing is stored, so the next tap must show the very
		// same explanation dialog object.
		Dialog pay = press(explain, R.id.hintExplainOk);
		assertFalse(explain.isShowing());
		assertNotNull(pay.findViewById(R.id.hintplus_title));
		assertFalse(pref.getBoolean("isOpenHintPlus", false));
		press(pay, R.id.hintplus_no);
		assertSame(explain, press(a, R.id.hint_button2));
	}

	@Test
	public void checkedExplanationIsSkippedNextTimeAndUnderFivePointsChargesNothing() {
		// Four points are one short of the charge, so OK leads to the no-points dialog. The
		// checked box stores isOpenHintPlus, so the next tap skips the explanation and shows that
		// same dialog again, and the balance stays at 4.
		Activity a = open(4, false);
		Dialog explain = press(a, R.id.hint_button2);
		explain.findViewById(R.id.checkBox).performClick();
		Dialog none = press(explain, R.id.hintExplainOk);
		assertTrue(pref.getBoolean("isOpenHintPlus", false));
		assertNotNull(none.findViewById(R.id.rewardBtn));
		assertNull(press(none, R.id.rewardDismiss));
		assertSame(none, press(a, R.id.hint_button2));
		assertEquals(4, pref.getInt("boxedPoint", 0));
	}

	@Test
	public void payDialogChargesFiveOnceOnOkAndNothingOnNo() {
		Activity a = open(12, true);
		Dialog pay = press(a, R.id.hint_button2);
		// No closes the pay dialog without charging and without setting isOpenl6.
		assertNull(press(pay, R.id.hintplus_no));
		assertEquals(12, pref.getInt("boxedPoint", 0));
		assertFalse(pref.getBoolean("isOpenl6", false));

		// The second tap reopens the pay dialog. OK charges 5 points (12 to 7), sets isOpenl6 and
		// shows the +Hint text.
		Dialog plus = press(press(a, R.id.hint_button2), R.id.hintplus_ok);
		assertFalse(pay.isShowing());
		assertEquals(7, pref.getInt("boxedPoint", 0));
		assertTrue(pref.getBoolean("isOpenl6", false));
		assertEquals(a.getString(R.string.l6hintplus), text(plus, R.id.hintplus_textline));
		assertNull(press(plus, R.id.hint_ok));

		// Once isOpenl6 is set, later taps show the same +Hint dialog straight away and charge
		// nothing, so the balance stays at 7.
		assertSame(plus, press(a, R.id.hint_button2));
		assertEquals(7, pref.getInt("boxedPoint", 0));
	}

	@Test
	public void noPointsDialogLeadsToRewardOffer() {
		Activity a = open(4, true);
		Dialog none = press(a, R.id.hint_button2);
		// rewardBtn closes the no-points dialog and opens the reward choice dialog; dismissing
		// that choice starts nothing.
		Dialog choose = press(none, R.id.rewardBtn);
		assertFalse(none.isShowing());
		assertNull(press(choose, R.id.rewardChooseDismiss));
		assertNull(shadowOf(a).getNextStartedActivity());

		press(press(a, R.id.hint_button2), R.id.rewardBtn);
		// The choice dialog object is reused. OK closes it and starts the reward SDK's offer
		// intent; filterEquals compares action, data, type, component and categories but not
		// extras.
		assertNull(press(choose, R.id.rewardChooseOk));
		assertTrue(MetapsFactory.getIntent(a).filterEquals(shadowOf(a).getNextStartedActivity()));
	}

	@Test
	public void backKeyClosesWithoutStartingAnything() {
		Activity a = open(0, false);
		// The Back key finishes the screen without starting anything, unlike the back button,
		// which opens Stage31.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void continueViewShowsContinueDialog() {
		Activity a = open(0, false);
		Dialog d = press(a, R.id.continue_button);
		assertEquals(a.getString(R.string.stage31continue), text(d, R.id.textView1));
		assertEquals(a.getString(R.string.stage31continueText), text(d, R.id.hintTextView));
		assertNull(press(d, R.id.hint_dismiss));
	}

	@Test
	public void nextViewClosesAndBackIntentReturnsToTitle() throws Exception {
		Activity a = open(0, false);
		press(a, R.id.next_button);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());

		Activity b = open(0, false);
		// backIntent is called through reflection because the two screen classes are tried in turn
		// here. getMethod finds only public methods, and the call must start the title screen and
		// finish this one.
		screen.getMethod("backIntent").invoke(b);
		assertEquals(TheBoxedLifeActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing());
	}
}

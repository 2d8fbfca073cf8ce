/*
 * Runs one screen of stage 31 with a free hint, a paid "+hint" unlocked by spending 5 boxedPoint,
 * and tap navigation to the next screen. onCreate builds every dialog once and chains them. The
 * second hint button routes on the preferences "isOpenl6", "isOpenHintPlus" and "boxedPoint" to
 * the unlocked hint, the explanation, the spend prompt, or the not-enough-points prompt, which
 * leads to the MetapsFactory reward screen. All state shared between callbacks lives in the
 * "TheBoxedLifeResults" preferences, read through pref and written through editor. onResume marks
 * the screen opened, starts the reward SDK and refreshes the spend prompt's title with the current
 * points.
 */
package garnovio.theboxedlifesimple;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import net.metaps.sdk.MetapsFactory;

public class Stage31l6Activity extends Activity {
	private static final String LOG = "Stage31l6";
	WindowManager wm;
	Display disp;
	/**
	 * Display size in pixels, read once in onCreate; dH is the height that onTouchEvent tests tap
	 * positions against.
	 */
	private float dW, dH;

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private User user;
	private Button backBtn;
	private Button hintBtn;
	private TextView titleText;

	/**
	 * boxedPoint as read in the latest onResume, used only to build the spend prompt's title.
	 */
	private int pt;

	/**
	 * Built in onCreate and shown by OpenContinue, so OpenContinue must not run before onCreate
	 * has finished.
	 */
	public Dialog continueDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stage31l6);

		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		disp = wm.getDefaultDisplay();
		dW = disp.getWidth();
		dH = disp.getHeight();

		// Every write path below calls commit before the next dialog reads the same key through
		// pref, so each check sees the value just written.
		pref = getSharedPreferences("TheBoxedLifeResults", Context.MODE_PRIVATE);
		editor = pref.edit();

		// The User singleton gets this activity as its context and is later passed to
		// MetapsFactory.startReward in onResume.
		user = User.getInstance();
		user.setContext(this);

		backBtn = (Button) findViewById(R.id.back_button);
		backBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Stage31Intent();
			}
		});

		// The hint text is set on each click rather than once, so the dialog always shows the l6
		// hint when opened from this button.
		final Dialog hintDialog = new Dialog(this,R.style.dialog_transparent_01);
		hintDialog.setContentView(R.layout.dialog_hint);
		hintDialog.findViewById(R.id.hint_dismiss).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				hintDialog.dismiss();
			}
		});
		final TextView hintText = (TextView) hintDialog.findViewById(R.id.hintTextView);
		hintBtn  = (Button) findViewById(R.id.hint_button);
		hintBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				hintText.setText(R.string.l6hint);
				hintDialog.show();
			}
		});
		// End point of both the paid path and the already-unlocked path; its text is fixed here
		// once.
		final Dialog hintDialog2 = new Dialog(this,R.style.dialog_transparent_01);
		hintDialog2.setContentView(R.layout.dialog_hintplus);
		hintDialog2.findViewById(R.id.hint_ok).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				hintDialog2.dismiss();
			}
		});
		final TextView hintText2 = (TextView) hintDialog2.findViewById(R.id.hintplus_textline);
		hintText2.setText(R.string.l6hintplus);
		

		// Asks whether to spend points; titleText is filled in onResume, not here, so the title
		// reflects the points as of the last resume.
		final Dialog hintPlusPointDialog = new Dialog(this,R.style.dialog_notitle);
		hintPlusPointDialog.setContentView(R.layout.dialog_hintplus_point);
		titleText=((TextView) hintPlusPointDialog.findViewById(R.id.hintplus_title));
		hintPlusPointDialog.findViewById(R.id.hintplus_no).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				hintPlusPointDialog.dismiss();
			}
		});
		hintPlusPointDialog.findViewById(R.id.hintplus_ok).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Unlock flag and charge go out in one commit: with boxedPoint 12 it becomes 7 and
				// isOpenl6 becomes true, so later hint_button2 taps open hintDialog2 directly and
				// charge nothing. The at-least-5 check happens before this dialog is shown.
				editor.putBoolean("isOpenl6", true);
				int boxedPoint=pref.getInt("boxedPoint", 0);
				boxedPoint=boxedPoint- 5;
				editor.putInt("boxedPoint", boxedPoint);
				editor.commit();
				hintPlusPointDialog.dismiss();
				hintDialog2.show();
			}
		}); 

		final Dialog rewardChooseDialog = new Dialog(this,R.style.dialog_notitle);
		rewardChooseDialog.setContentView(R.layout.dialog_reward_choose);
		rewardChooseDialog.findViewById(R.id.rewardChooseDismiss).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				rewardChooseDialog.dismiss();	
			}
		});
		// Starts the reward activity first, then dismisses; if metapsReward fails, it only logs,
		// and the dialog still closes.
		rewardChooseDialog.findViewById(R.id.rewardChooseOk).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				metapsReward();	
				rewardChooseDialog.dismiss();	
			}
		});

		// Shown when boxedPoint is below 5; its reward button hands off to rewardChooseDialog,
		// which is created above so the reference already exists.
		final Dialog hintPlusPointNoneDialog = new Dialog(this,R.style.dialog_transparent_01);
		hintPlusPointNoneDialog.setContentView(R.layout.dialog_hintplus_pointnone);
		hintPlusPointNoneDialog.findViewById(R.id.rewardDismiss).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				hintPlusPointNoneDialog.dismiss();	
			}
		});
		hintPlusPointNoneDialog.findViewById(R.id.rewardBtn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				rewardChooseDialog.show();	
				hintPlusPointNoneDialog.dismiss();	
			}
		});


		final Dialog hintPlusExplainDialog = new Dialog(this);
		hintPlusExplainDialog.setContentView(R.layout.dialog_hintplus_explain);
		// Locale.equals compares language, country and variant, so only an exact ja_JP default
		// gets the Japanese title; plain "ja" falls to English.
		if(Locale.JAPAN.equals(Locale.getDefault())){
			hintPlusExplainDialog.setTitle("＋ヒントとは");

		}else{
			hintPlusExplainDialog.setTitle("What is +Hint?");

		}
		final CheckBox checkBox=(CheckBox)hintPlusExplainDialog.findViewById(R.id.checkBox);
		checkBox.setChecked(false);
		hintPlusExplainDialog.findViewById(R.id.hintExplainOk).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Checking the box sets isOpenHintPlus, so later taps skip this explanation; left
				// unchecked, it appears again next time. Either way the point check follows: 4
				// points opens the none dialog, 5 opens the spend prompt.
				if(checkBox.isChecked()){
					editor.putBoolean("isOpenHintPlus", true);
					editor.commit();
				}
				hintPlusExplainDialog.dismiss();
				if(pref.getInt("boxedPoint", 0)<5){
					hintPlusPointNoneDialog.show();
				}else{
					hintPlusPointDialog.show();
				}

			}
		});



		Button hintBtn2=(Button)findViewById(R.id.hint_button2);
		hintBtn2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Routing order: an unlocked hint wins over everything, then a seen explanation
				// leads straight to the point check, otherwise the explanation is shown first.
				if(pref.getBoolean("isOpenl6", false)){
					hintDialog2.show();
				}else{
					if(pref.getBoolean("isOpenHintPlus", false)){
						if(pref.getInt("boxedPoint", 0)<5){
							hintPlusPointNoneDialog.show();
						}else{
							hintPlusPointDialog.show();
						}
					}else{
						hintPlusExplainDialog.show();
					}
				}
			}
		});


		// Reuses the dialog_hint layout but overrides both texts, so it shares ids such as
		// hint_dismiss with hintDialog.
		continueDialog = new Dialog(this,R.style.dialog_notitle);
		
		// no dimming behind the dialog
		continueDialog.getWindow().setFlags( 0, 
				LayoutParams.FLAG_DIM_BEHIND);
		
		continueDialog.setContentView(R.layout.dialog_hint);
		TextView continueTextTitle = (TextView) continueDialog.findViewById(R.id.textView1);
		TextView continueText = (TextView) continueDialog.findViewById(R.id.hintTextView);
		continueTextTitle.setText(R.string.stage31continue);
		continueText.setText(R.string.stage31continueText);
		continueDialog.findViewById(R.id.hint_dismiss).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				continueDialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Set on every resume, not only the first.
		editor.putBoolean("open31l6", true);
		editor.commit();
		
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Any exception from the SDK calls or getDeviceId is logged and shown as a centered toast
		// instead of ending the activity; the title update below still runs.
		try {
			MetapsFactory.startReward(this, user, manager.getDeviceId(), 
					"STAGE31", true, 30000L);

			MetapsFactory.confirmOfferResultAll();
		} catch (Exception e) {
			Log.e("WatchDog", e.toString() );
			Toast t = Toast.makeText( this, e.toString(),Toast.LENGTH_LONG );
			t.setGravity( Gravity.CENTER, 0, 0 );
			t.show();
		}
		
		Log.v(LOG,"boxedPoint = "+pref.getInt("boxedPoint", 0));
		// Example: pt 12 gives "Boxed Point: 12 to 7", previewing the 5-point charge.
		pt=pref.getInt("boxedPoint", 0);
		if(Locale.JAPAN.equals(Locale.getDefault())){
			titleText.setText("窮屈さ："+pt+" → "+(pt-5));
		}else{
			titleText.setText("Boxed Point: "+pt+" to "+(pt-5));
		}
	}
	
	@Override
    protected void onPause()
    {
        super.onPause();
    }

	@Override
    protected void onStop()
    {
        super.onStop();
       
    }
	
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
    }
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean result = true; 
		switch (keyCode) { 
		// Back finishes this screen without starting Stage31Activity, unlike back_button, and
		// reports the key as not handled.
		case KeyEvent.KEYCODE_BACK: 
			finish(); 
			result=false; 
			break; 
		default: 
			result = super.onKeyDown(keyCode, event); 
			break; 
		} 
		return result; 
	} 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			float y = event.getY();
			Log.v(LOG,"y = "+y);
			Log.v(LOG,"dH = "+dH);
			// Only a release inside the middle band of the display height navigates: with dH 1000,
			// y must be above 200 and below 800. The event still goes to super either way.
			if(y>dH*0.2f){
				if(y<dH*0.8f){
					NextIntent();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Each navigation method finishes this activity after starting the next, so this screen does
	 * not remain beneath it.
	 */
	public void backIntent(){
		Intent intent = new Intent(this,TheBoxedLifeActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void Stage31Intent(){
		Intent intent = new Intent(this,Stage31Activity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Tap navigation from onTouchEvent goes here; the View overload below only finishes.
	 */
	public void NextIntent(){
		Intent intent = new Intent(this,Stage31l7Activity.class);
		startActivity(intent);
		finish();
	}


	public void NextIntent(View view){
		finish();
	}
	public void OpenContinue(View view){
		continueDialog.show();
	}
	/**
	 * Failure to get or start the SDK intent is logged only; the user sees nothing.
	 */
	public void metapsReward() {
		try {
			Intent intent = MetapsFactory.getIntent(this);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("MainActivity", "metaps Reward failed.. at StartReward");
		}

	}

}

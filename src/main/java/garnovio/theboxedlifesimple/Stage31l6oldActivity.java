/*
 * Runs one stage 31 screen whose pages sit in a ViewFlipper advanced by a leftward swipe, with a
 * free hint and a paid "+hint" unlocked by spending 5 boxedPoint. onCreate builds every dialog
 * once and chains them. The second hint button routes on the preferences "isOpenl6",
 * "isOpenHintPlus" and "boxedPoint" to the unlocked hint, the explanation, the spend prompt, or
 * the not-enough-points prompt leading to the MetapsFactory reward screen. All shared state lives
 * in "TheBoxedLifeResults", read through pref and written through editor. Each onResume reads the
 * display size, decodes a fresh background bitmap and starts the reward SDK; onStop recycles that
 * bitmap.
 */
package garnovio.theboxedlifesimple;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ad_stir.AdstirTerminate;

import java.util.Locale;

import net.metaps.sdk.MetapsFactory;

@SuppressLint("ClickableViewAccessibility") public class Stage31l6oldActivity extends Activity {
	private static final String LOG = "Stage31l6";
	WindowManager wm;
	Display disp;
	/**
	 * Display size in pixels, refreshed on every onResume; dW sets the swipe distance that flips a
	 * page.
	 */
	private float dW, dH;
	private ViewFlipper flip;

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private Animation leftin;
	private Animation rightout;
	private Animation flipInAnimation;
	private Animation flipOutAnimation;
	private User user;
	/**
	 * Latest touch coordinates, overwritten on every touch event.
	 */
	private float x, y;
	/**
	 * X where the touch went down and where it was released; their difference decides whether a
	 * page flip happens.
	 */
	private float firstX, endX;

	/**
	 * Holds the decoded background bitmap from onResume until onStop recycles it.
	 */
	private LinearLayout myLayout;

	private Button backBtn;
	private Button hintBtn;
	private TextView titleText;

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

		myLayout = (LinearLayout)findViewById( R.id.topLayout );
		pref = getSharedPreferences("TheBoxedLifeResults", Context.MODE_PRIVATE);
		editor = pref.edit();
		//metapsLib
		user = User.getInstance();
		user.setContext(this);
		//flipper
		flip=(ViewFlipper)findViewById(R.id.flip31l6);
		// The page flip's in-animation loads R.anim.left_out31 and its out-animation
		// R.anim.right_in31, whatever the resource names suggest.
		flipInAnimation=AnimationUtils.loadAnimation(this, R.anim.left_out31);
		flipOutAnimation=AnimationUtils.loadAnimation(this, R.anim.right_in31);
		leftin = AnimationUtils.loadAnimation(this, R.anim.left_in);
		rightout = AnimationUtils.loadAnimation(this, R.anim.right_out);	
		backBtn=(Button)findViewById(R.id.back_button);
		backBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				Stage31Intent();
			}
		});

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
		// The hint text is set on each click rather than once, so the dialog always shows the l6
		// hint when opened from this button.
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
		
		

		final Dialog hintPlusPointDialog = new Dialog(this,R.style.dialog_notitle);
		hintPlusPointDialog.setContentView(R.layout.dialog_hintplus_point);
		//ではいの前に減る感じを明確に（ゲーム用）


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
				// isOpenl6 becomes true, so later hint_button2 taps open hintDialog2 directly
				// without another charge. The at-least-5 check happens before this dialog opens.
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
		
		// Shown when boxedPoint is below 5; its reward button opens rewardChooseDialog, created
		// above so the reference already exists.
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
		// gets the Japanese title.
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
				// Checking the box sets isOpenHintPlus so the explanation is skipped next time;
				// the point check then follows: 4 points opens the none dialog, 5 opens the spend
				// prompt.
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
				// Routing order: an unlocked hint first, then a seen explanation goes straight to
				// the point check, otherwise the explanation is shown.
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

		


		// Reuses the dialog_hint layout with both texts overridden.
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
		editor.putBoolean("open31l6",true);
		editor.commit();
		
		
		// Read here rather than in onCreate, so dW is always set before any swipe can reach
		// onTouchEvent.
		wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		disp = wm.getDefaultDisplay();
		dW = disp.getWidth();
		dH = disp.getHeight();

		// A new bitmap is decoded on each resume because onStop recycles the previous one;
		// decoding after the recycle keeps a recycled bitmap from being drawn again.
		Bitmap bmp_bg =	BitmapFactory.decodeResource(getResources(), R.drawable.stage31l6bg);
		Drawable draw_bg = new BitmapDrawable(bmp_bg);
		myLayout.setBackgroundDrawable(draw_bg);


		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Any exception from the SDK calls or getDeviceId is logged and shown as a centered toast;
		// the title update below still runs.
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
	public boolean onTouchEvent(MotionEvent event) {
	        x = event.getX();
	        y = event.getY();
	       // Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP
	       // coming to this method.
	       switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	               firstX = x;
	                break;
	            case MotionEvent.ACTION_UP:
	            	endX=x;
	            	// a leftward swipe over half the screen width flips to the next page
	            	if ((firstX - endX) > dW / 2f) {
						flip.setInAnimation(flipInAnimation);
						flip.setOutAnimation(flipOutAnimation);
						flip.showNext();
	                }

	                break;
	        }
	        return true;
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
        
        // The cast relies on onResume having set a BitmapDrawable background; recycling frees the
        // pixels while stopped, and the next onResume replaces the background.
        Drawable toRecycle = myLayout.getBackground(); 
        if( toRecycle != null ){ 
           ((BitmapDrawable)toRecycle).getBitmap().recycle(); 
           Log.d(LOG, "recycle done");
        }
        
    }
	
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
		
		// Runs the AdstirTerminate.init call after the superclass teardown.
		AdstirTerminate.init(this);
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
	 * Only finishes; page changes on this screen come from swipes in onTouchEvent.
	 */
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

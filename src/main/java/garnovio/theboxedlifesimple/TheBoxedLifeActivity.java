package garnovio.theboxedlifesimple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Title screen and launcher. One button opens each stage screen; this screen stays open beneath
 * them, so Back returns here.
 */
public class TheBoxedLifeActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theboxedlife);

		findViewById(R.id.stage31l6_button).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TheBoxedLifeActivity.this, Stage31l6Activity.class));
			}
		});
		findViewById(R.id.stage31l6old_button).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TheBoxedLifeActivity.this, Stage31l6oldActivity.class));
			}
		});
	}
}

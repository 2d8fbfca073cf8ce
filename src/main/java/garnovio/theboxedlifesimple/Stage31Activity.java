package garnovio.theboxedlifesimple;

import android.app.Activity;

/**
 * Stage 31, which the back button of the stage 31-l6 screens opens. Its content is not part of
 * this project yet.
 */
public class Stage31Activity extends Activity {
}

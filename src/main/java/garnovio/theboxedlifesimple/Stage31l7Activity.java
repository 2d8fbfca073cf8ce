package garnovio.theboxedlifesimple;

import android.app.Activity;

/**
 * Stage 31-l7, which a middle tap on Stage31l6Activity opens. Its content is not part of this
 * project yet.
 */
public class Stage31l7Activity extends Activity {
}

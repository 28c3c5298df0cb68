package unnamed;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Base of the app's screens: a framework Activity that hands out its action bar.
 */
public class CompatActivity extends Activity {
    public ActionBar getCompatActionBar() {
        return getActionBar();
    }
}

package g;

import android.app.Activity;

/** Stand-in for AppCompat's AppCompatActivity: the framework Activity serves the app's calls. */
public class g_2 extends Activity {
}

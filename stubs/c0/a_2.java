package c0;

import android.app.Activity;
import android.view.View;

/** Stand-in for ActivityCompat, over the framework calls. */
public final class a_2 {
    public static void c(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** The nav host view, id 2131362136. */
    public static View d(Activity activity) {
        return activity.requireViewById(2131362136);
    }
}

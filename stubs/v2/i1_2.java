package v2;

import android.util.Log;

/** Stand-in for the ads SDK's logger. */
public final class i1_2 {
    public static void g(String message) {
        Log.i("Ads", message);
    }

    public static void k(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}

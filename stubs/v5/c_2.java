package v5;

import android.content.Context;
import android.util.Log;

/** Stand-in for the SDK start-up call each screen makes: logs it. */
public final class c_2 {
    public static void f(Context context) {
        Log.i("Sdk", "started for " + context.getClass().getSimpleName());
    }
}

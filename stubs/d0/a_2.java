package d0;

import android.content.Context;

/** Stand-in for ContextCompat.checkSelfPermission, over the framework call. */
public final class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

package s3;

import android.content.Context;

/** Stand-in for the ads SDK's flags; with no server to fetch them, each keeps its default. */
public final class ns {
    public static final as n3 = new as(false);

    public static void c(Context context) {
    }
}

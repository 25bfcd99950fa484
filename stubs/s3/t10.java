package s3;

import android.content.Context;

import v2.i1_2;

/** Stand-in for the ads SDK's adapter loader. */
public final class t10 {
    public static t10 b;

    public void a(Context context, String adapters) {
        i1_2.g("Ad adapters loaded");
    }
}

package s3;

import android.util.Log;

/** Stand-in for Play Core's logger. */
public final class rc {
    public final String tag;

    public rc(String tag) {
        this.tag = tag;
    }

    public void f(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void c(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}

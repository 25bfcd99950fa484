/*
 * Keeps a Handler on the main looper, so results posted through it run on the main thread.
 */
package review;

import android.os.Handler;
import android.os.Looper;

/** Runs the in-app review flow; results of the review dialog are posted through handler. */
public class ReviewManager {
    public final Handler handler = new Handler(Looper.getMainLooper());
}

/*
 * Bridges a ResultReceiver callback into a CompletionTask; the handler passed to the constructor
 * decides which thread onReceiveResult runs on.
 */
package review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import tasks.TaskCompletionSource;

/** Completes its source's task when the review dialog reports back. */
public final class ReviewResultReceiver extends ResultReceiver {
    public final TaskCompletionSource source;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Result code and data are ignored, so the task always succeeds with null.
        source.task.setResult(null);
    }
}

/*
 * Logs one fixed line under the ReviewFlow tag when the review task completes; onComplete never
 * reads the task, so success and failure end alike.
 */
package callbacks;

import android.util.Log;

import tasks.CompletionListener;
import tasks.CompletionTask;

/** Ends the review flow: the app goes on whether or not a review was left. */
public final class FlowCompleteListener implements CompletionListener<Object> {
    public static final FlowCompleteListener INSTANCE = new FlowCompleteListener();

    @Override
    public void onComplete(CompletionTask<Object> task) {
        Log.i("ReviewFlow", "review flow finished");
    }
}

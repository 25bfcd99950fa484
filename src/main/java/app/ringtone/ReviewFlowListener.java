/*
 * Reacts to a finished task that yields ReviewInfo by starting the review flow, then attaches
 * FlowCompleteListener.INSTANCE to a task that stands for that flow. When info.b() is true, no
 * activity is started and a task already completed with a null result is used. Otherwise
 * PlayCoreDialogWrapperActivity is launched with the confirmation intent, the current system UI
 * visibility and a ReviewResultReceiver that completes a TaskCompletionSource.
 */
package app.ringtone;

import android.content.Intent;

import callbacks.FlowCompleteListener;

import com.zalvavik.ringtones.MainActivity2;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import review.ReviewManager;
import review.ReviewResultReceiver;

import tasks.CompletionListener;
import tasks.CompletionTask;
import tasks.TaskCompletionSource;

public final class ReviewFlowListener implements CompletionListener<ReviewInfo> {
    public final MainActivity2 activity;
    public final ReviewManager reviewManager;

    public ReviewFlowListener ( MainActivity2 activity, ReviewManager reviewManager){
        super();
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(CompletionTask<ReviewInfo> task){
        ReviewInfo info = task.getResult();
        CompletionTask flowTask;
        // With info.b() true, setResult(null) completes the new task at once, so both branches
        // hand a task to the listener added below.
        if (info.b()) {
            flowTask = new CompletionTask<>();
            flowTask.setResult(null);
        } else {
            // Opens the review dialog; the flow task completes through the result receiver
            Intent intent = new Intent(this.activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", info.a());
            intent.putExtra("window_flags", this.activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            TaskCompletionSource source = new TaskCompletionSource();
            intent.putExtra("result_receiver", new ReviewResultReceiver(this.reviewManager.handler, source));
            this.activity.startActivity(intent);
            flowTask = source.task;
        }
        // Both branches reach this line, so each call to onComplete adds FlowCompleteListener
        // exactly once.
        flowTask.addOnCompleteListener(FlowCompleteListener.INSTANCE);
    }
}

/*
 * Runs after the ReviewInfo request ends. On success it chains ReviewFlowListener onto the same
 * task and stores 4 under "calificar"; on failure it removes that key. Either way the change is
 * saved with commit, which writes synchronously.
 */
package app.ringtone;

import android.content.SharedPreferences;

import com.zalvavik.ringtones.MainActivity2;
import com.google.android.play.core.review.ReviewInfo;

import review.ReviewManager;

import tasks.CompletionListener;
import tasks.CompletionTask;

public final class ReviewResultListener implements CompletionListener<ReviewInfo> {
    public final ReviewManager reviewManager;
    public final MainActivity2 activity;
    public final SharedPreferences.Editor editor;

    public ReviewResultListener( MainActivity2 activity, ReviewManager reviewManager, SharedPreferences.Editor editor){
        super();
        this.activity = activity;
        this.reviewManager = reviewManager;
        this.editor = editor;
    }

    @Override
    public void onComplete(CompletionTask<ReviewInfo> task){
        // The flow listener is added only here, so a failed request never leads to the review
        // dialog.
        if(task.isSuccessful()){
            task.addOnCompleteListener(new ReviewFlowListener(this.activity, this.reviewManager));
            this.editor.putInt("calificar", 4);
            this.editor.commit();
            return;
        }
        this.editor.remove("calificar");
        this.editor.commit();
    }
}

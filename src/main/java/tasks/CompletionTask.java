/*
 * Holds a value or exception that arrives later, plus the listeners waiting for it. Either setter
 * stores its value and then calls complete, which runs the waiting listeners in order and empties
 * the list; a listener registered after that runs at once.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that arrives later. Listeners added before completion run when it completes; one
 * added after completion runs at once.
 */
public class CompletionTask<T> {
    private final List<CompletionListener<T>> listeners = new ArrayList<CompletionListener<T>>();
    private boolean complete;
    private T result;
    private Exception exception;

    public final void setResult(T result) {
        this.result = result;
        complete();
    }

    public final void setException(Exception exception) {
        this.exception = exception;
        complete();
    }

    public final T getResult() {
        return result;
    }

    /**
     * Returns false before completion and after setException; a null result still counts as
     * success.
     */
    public final boolean isSuccessful() {
        return complete && exception == null;
    }

    public final void addOnCompleteListener(CompletionListener<T> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
    }

    private void complete() {
        complete = true;
        for (CompletionListener<T> listener : listeners) {
            listener.onComplete(this);
        }
        // Because the list is emptied, a second setter call updates the stored values but does not
        // notify earlier listeners again.
        listeners.clear();
    }
}

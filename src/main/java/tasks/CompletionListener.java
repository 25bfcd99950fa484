/*
 * Callback run once per registration with the finished task, whichever setter completed it.
 */
package tasks;

/** Told once when a task completes, successfully or not. */
public interface CompletionListener<T> {
    void onComplete(CompletionTask<T> task);
}

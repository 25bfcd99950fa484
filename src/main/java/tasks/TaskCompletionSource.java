/*
 * Creates one CompletionTask together with itself; holders finish it through the task's setters.
 */
package tasks;

/** Owns a task that its holder completes. */
public class TaskCompletionSource<T> {
    public final CompletionTask<T> task = new CompletionTask<T>();
}

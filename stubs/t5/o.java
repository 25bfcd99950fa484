package t5;

import tasks.CompletionListener;
import tasks.CompletionTask;

/** Stand-in for Play Core's task: a(l) adds a listener, d(e) fails it. */
public final class o<T> extends CompletionTask<T> {
    public void a(CompletionListener<T> listener) {
        addOnCompleteListener(listener);
    }

    public void d(Exception exception) {
        setException(exception);
    }
}

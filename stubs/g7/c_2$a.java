package g7;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Stand-in for the iterator of Kotlin's filterNotNull sequence: skips the nulls. */
public final class c_2$a<T> implements Iterator<T> {
    private final Iterator<T> items;
    private T next;

    public c_2$a(c_2<T> sequence) {
        this.items = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        while (next == null && items.hasNext()) {
            next = items.next();
        }
        return next != null;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        T item = next;
        next = null;
        return item;
    }
}

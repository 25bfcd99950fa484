package g7;

import java.util.Iterator;
import java.util.function.Function;

/** Stand-in for Kotlin's mapped sequence. */
public final class k_2<T, R> implements e_2<R> {
    public final e_2<T> source;
    public final Function<T, R> transform;

    public k_2(e_2<T> source, Function<T, R> transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public Iterator<R> iterator() {
        Iterator<T> items = source.iterator();
        return new Iterator<R>() {
            @Override
            public boolean hasNext() {
                return items.hasNext();
            }

            @Override
            public R next() {
                return transform.apply(items.next());
            }
        };
    }
}

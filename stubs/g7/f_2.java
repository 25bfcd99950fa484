package g7;

import java.util.Iterator;
import java.util.function.Function;

/** Stand-in for Kotlin's generateSequence: seed, next(seed), ... until null. */
public final class f_2 {
    public static <T> e_2<T> h(T seed, Function<T, T> next) {
        return () -> new Iterator<T>() {
            private T item = seed;

            @Override
            public boolean hasNext() {
                return item != null;
            }

            @Override
            public T next() {
                // Past the end this returns null rather than throwing NoSuchElementException as
                // Kotlin does.
                T current = item;
                item = next.apply(current);
                return current;
            }
        };
    }
}

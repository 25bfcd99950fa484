package g7;

import java.util.Iterator;

/** Stand-in for Kotlin's filterNotNull sequence. */
public final class c_2<T> implements e_2<T> {
    public final e_2<T> source;

    public c_2(e_2<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        return new c_2$a<T>(this);
    }
}

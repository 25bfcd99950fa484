package q3;

/** Stand-in for the ads SDK's ObjectWrapper: wraps one value. */
public final class b_2<T> {
    public final T value;

    public b_2(T value) {
        this.value = value;
    }
}

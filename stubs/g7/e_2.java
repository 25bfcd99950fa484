package g7;

/** Stand-in for Kotlin's Sequence. */
public interface e_2<T> extends Iterable<T> {
}

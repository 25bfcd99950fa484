package t5;

/** Stand-in for Play Core's task completion source: holds its task in a. */
public final class k_2 {
    public final o a = new o();
}

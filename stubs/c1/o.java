package c1;

/** Stand-in for Navigation's NavDestination: an id and a label. */
public final class o {
    public final int id;
    public final CharSequence label;

    public o(int id, CharSequence label) {
        this.id = id;
        this.label = label;
    }
}

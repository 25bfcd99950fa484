package o2;

/** Stand-in for the ads SDK's AdRequest and its Builder (no network). */
public final class e_2 {
    public e_2(a_2 builder) {
    }

    public static final class a_2 {
        public e_2 b() {
            return new e_2(this);
        }
    }
}

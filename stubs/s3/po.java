package s3;

/** Stand-in for the ads SDK's flag reader. */
public final class po {
    public static final po d = new po();
    public final a_2 c = new a_2();

    public static final class a_2 {
        public Boolean a(as flag) {
            return flag.a;
        }
    }
}

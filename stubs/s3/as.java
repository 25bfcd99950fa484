package s3;

/** Stand-in for the ads SDK's flag: its default value. */
public final class as {
    public final Boolean a;

    public as(Boolean a) {
        this.a = a;
    }
}

package s3;

/** Stand-in for the ads SDK's initialisation status. */
public final class br {
    public final er settings;
    public final int type;

    public br(er settings, int type) {
        this.settings = settings;
        this.type = type;
    }
}

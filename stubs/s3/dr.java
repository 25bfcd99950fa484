package s3;

/** Stand-in for the ads SDK's initialisation listener of the settings manager. */
public final class dr {
    public final er settings;

    public dr(er settings) {
        this.settings = settings;
    }
}

package s3;

/** Stand-in for the ads SDK's adapter creator. */
public final class w10 {
}

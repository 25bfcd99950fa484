package q5;

/** Stand-in for Play Core's ReviewException: the review service could not be reached. */
public final class a_2 extends Exception {
    public a_2() {
        super("Review error -1: the Play Store app is not installed");
    }
}

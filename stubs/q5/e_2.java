package q5;

import review.ReviewManager;

/** Stand-in for Play Core's review manager over its service client a. */
public final class e_2 extends ReviewManager {
    public final h_2 a;

    public e_2(h_2 a) {
        this.a = a;
    }
}

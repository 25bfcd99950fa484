package util.random;

import java.io.Serializable;

/** Abstract source of random bits. */
public abstract class RandomSource {

    /**
     * Gets the next random `Int` from the random number generator.
     */
    public abstract int nextInt();

    public static final class Default extends RandomSource implements Serializable{
        @Override
        public int nextInt() {
            // Every Default instance delegates to the one static implementation, so all of them
            // draw from a single shared stream.
            return implementation.nextInt();
        }
    };

    public static final Default defaultSource = new Default();
    /**
     * The implementation of [RandomSource] to delegate the operations of exposed [Random] interface implementation to.
     */
    public static final RandomSource implementation = x6.b_2.a.b();
}

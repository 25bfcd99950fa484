/*
 * Forwards nextInt to whatever Random getRandom returns on each call, so a per-thread getRandom
 * gives per-thread draws.
 */
package util.random;

import java.util.Random;

/** A [RandomSource] drawing from the [Random] that getRandom gives. */
public abstract class AbstractRandom extends RandomSource {
    public abstract Random getRandom();

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }
}

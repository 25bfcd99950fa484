package x6;

import util.random.RandomSource;
import util.random.ThreadLocalRandom;

/** Stand-in for the platform's random implementations: b() gives the default RandomSource. */
public final class b_2 {
    public static final b_2 a = new b_2();

    public RandomSource b() {
        return new ThreadLocalRandom();
    }
}

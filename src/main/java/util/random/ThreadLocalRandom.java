package util.random;

import java.util.Random;

/**
 * Random source that keeps one [Random] instance per thread in [RandomStorage].
 */
public final class ThreadLocalRandom extends AbstractRandom {
    /**
     * Each ThreadLocalRandom object owns its own storage, separate from other instances.
     */
    public final RandomStorage storage = new RandomStorage();
    @Override
    public final Random getRandom() {
        return storage.get();
    }
}

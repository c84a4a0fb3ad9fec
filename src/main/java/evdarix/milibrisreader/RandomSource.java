/*
 * Draws random numbers from the calling thread's ThreadLocalRandom, so each thread uses its own
 * generator without shared locking.
 */
package evdarix.milibrisreader;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomSource extends RandomBase {
    
    @Override
    public final long nextLong(long minInclusive, long maxExclusive) {
        // Throws IllegalArgumentException unless minInclusive is below maxExclusive.
        return ThreadLocalRandom.current().nextLong(minInclusive, maxExclusive);
    }

    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Checks.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}

/*
 * Abstract random-number source: subclasses supply raw int, long, bounded-int, bit and double
 * draws, and nextLong builds a uniform long in a half-open range from them. A static initializer
 * picks a shared RandomBase implementation by platform SDK version, while Default holds a separate
 * DefaultRandom instance.
 */
package evdarix.milibrisreader;

public abstract class AbstractRandom {

    public static final DefaultRandom Default = new DefaultRandom();

    public static final RandomBase implementation;

    public AbstractRandom() {
    }

    public AbstractRandom(int marker) {
    }

    public abstract int nextInt();

    public abstract long nextLongBits();

    public abstract int nextIntBounded(int bound);

    public abstract int nextBits(int bitCount);

    public abstract double nextDouble();

    /**
     * Returns a value in [from, until); throws when until is not above from.
     */
    public long nextLong(long from, long until) {
        long rn;
        if (!(until > from)) {
            String message = "Random range is empty: [" + from + ", " + until + ").";
            throw new IllegalArgumentException(message.toString());
        } else {
            long n = until - from;
            // A positive difference means until - from did not overflow.
            if (n > 0L) {
                // Power-of-two ranges can be filled directly from random bits.
                if (((-n & n) == n ? 1 : 0) != 0) {
                    int rnHigh = (int)(n >>> 32);
                    int nLow = (int)n;
                    if (nLow != 0) {
                        int bits = 31 - Integer.numberOfLeadingZeros(nLow);
                        rn = (long)this.nextBits(bits) & 4294967295L;
                    } else if (rnHigh == 1) {
                        rn = (long)this.nextInt() & 4294967295L;
                    } else {
                        // Above 2^32 the high part comes from nextBits and the low 32 bits from a
                        // full unsigned int.
                        int bits = 31 - Integer.numberOfLeadingZeros(rnHigh);
                        rn = ((long)this.nextBits(bits) << 32)
                            + ((long)this.nextInt() & 4294967295L);
                    }
                } else {
                    long bits;
                    long v;
                    do {
                        // Rejection sampling on a non-negative 63-bit draw; the sum turns negative
                        // only when bits falls in the last partial block of n, which would bias
                        // the modulo, so it redraws.
                        bits = this.nextLongBits() >>> 1;
                        v = bits % n;
                    } while(bits - v + (n - 1L) < 0L);

                    rn = v;
                }

                return from + rn;
            } else {
                // The range is wider than Long.MAX_VALUE, so full 64-bit draws are retried until
                // one lands inside it.
                long rnx;
                do {
                    rnx = this.nextLongBits();
                } while(from > rnx || rnx >= until);

                return rnx;
            }
        }
    }

    static {
        // A null SDK version selects RandomSource.
        Integer sdkVersion = PlatformInfo.sdkVersion;
        // Older platforms use the fallback implementation.
        implementation = (RandomBase)(sdkVersion != null && sdkVersion < 34 ? new FallbackRandom() : new RandomSource());
    }
}

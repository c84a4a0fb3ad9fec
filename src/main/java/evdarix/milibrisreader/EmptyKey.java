/*
 * A key type whose instances all compare equal and hash to 0; loading the class first calls
 * Ranks.forIndex for 0, 1 and 2, before INSTANCE is created.
 */
package evdarix.milibrisreader;

public final class EmptyKey {
    static {
        Ranks.forIndex(0);
        Ranks.forIndex(1);
        Ranks.forIndex(2);
    }

    public static final EmptyKey INSTANCE = new EmptyKey();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof EmptyKey;
        }
    }

    @Override
    public final int hashCode() {
        return 0;
    }
}

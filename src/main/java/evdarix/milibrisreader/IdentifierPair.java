/*
 * Immutable value built from a key, a tag and an enabled flag. Equality compares all three. The
 * hash mixes the same three with fixed entries, so equal pairs always hash alike. toString prints
 * only the key.
 */
package evdarix.milibrisreader;

import java.util.Arrays;

public final class IdentifierPair {
    public final String key;

    public final String tag;

    public final boolean enabled;

    public IdentifierPair(final String key, final String tag, final boolean enabled) {
        // Key and tag each go through Preconditions.checkNotNull before they are stored.
        Preconditions.checkNotNull(key);

        this.key = key;
        Preconditions.checkNotNull(tag);

        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof IdentifierPair)) return false;
        final IdentifierPair that = (IdentifierPair) o;
        return ViewBindings.areEqual(key, that.key) && ViewBindings.areEqual(tag, that.tag)
                && ViewBindings.areEqual(null, null) && enabled == that.enabled;
    }

    @Override
    public final int hashCode() {
        // The null and constant entries are the same for every instance, so only key, tag and
        // enabled tell hashes apart.
        return Arrays.hashCode(new Object[]{
                key,
                tag, null, 4225, enabled});
    }

    @Override
    public final String toString() {
        final String stringName = key;
        if (stringName == null) {
            Preconditions.throwNullError(null);

            throw null;
        }
        // Pairs that differ only in tag or flag print the same text.
        return stringName;
    }


}

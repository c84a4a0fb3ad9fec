/*
 * Holds a keyed option with a default value and a converter. Identity rests on the key alone, so
 * two options with the same key are equal and hash alike, whatever their values or converters.
 */
package evdarix.milibrisreader;

import android.text.TextUtils;

public final class Option {
    public static final ModeSelector DEFAULT_CONVERTER = new ModeSelector(0);
    public final OptionConverter converter;
    public final String key;
    public volatile byte[] keyBytes;
    public final Object value;

    public Option(String str, Object obj, OptionConverter converter) {
        // Rejects a null or empty key.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = str;
        this.value = obj;
        this.converter = converter;
    }

    /**
     * Takes the value first and the key second, and uses the shared DEFAULT_CONVERTER.
     */
    public static Option create(Object obj, String str) {
        return new Option(str, obj, DEFAULT_CONVERTER);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return TextBuilders.complete(new StringBuilder("Option{key='"), this.key, "'}");
    }
}

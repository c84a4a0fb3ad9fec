/*
 * Reads the default channel buffer size once, at class load, from a system property: 64 when
 * unset, accepted between 1 and 2147483646.
 */
package evdarix.milibrisreader;

public final class ChannelDefaults {
    public static final int DEFAULT_BUFFER_SIZE;
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();

    static {
        DEFAULT_BUFFER_SIZE = (int) kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);
    }
}

/*
 * Builder over Tink's shaded protobuf message type; clone returns cloneBuilder's copy and
 * getDefaultInstanceForType returns the inherited defaultInstance field.
 */
package evdarix.milibrisreader;

public final class ProtoBuilder extends TinkMessageBuilder
        implements TinkMessageOrBuilder {
    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
        return defaultInstance;
    }

    public ProtoBuilder(com.google.crypto.tink.shaded.protobuf.e message) {
        super(message);
    }
}

/*
 * Concrete builder over a Tink-shaded protobuf message that delegates construction and cloning to
 * its base class.
 */
package evdarix.milibrisreader;

public final class ProtoMessage extends ProtoBuilderBase implements ProtoAccessor {
    @Override
    public final Object clone() {
        // Returns a copy of the builder through cloneBuilder, not through Object.clone.
        return cloneBuilder();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.e getDefaultInstanceForType() {
        // Reports the defaultInstance field inherited from the base class.
        return defaultInstance;
    }

    public ProtoMessage(com.google.crypto.tink.shaded.protobuf.e message) {
        super(message);
    }
}

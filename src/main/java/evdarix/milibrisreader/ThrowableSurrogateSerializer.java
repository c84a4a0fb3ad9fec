/*
 * kotlinx serializer for ThrowableSurrogate, encoding two required fields: a types list at index 0
 * and stacktraceString at index 1. Serialization always writes both in index order.
 * Deserialization accepts them in any order and records which ones arrived in a bitmask.
 */
package evdarix.milibrisreader;

import java.util.List;

import kotlinx.serialization.UnknownFieldException;

public final class ThrowableSurrogateSerializer implements PluginSerializer {
    public static final ThrowableSurrogateSerializer INSTANCE;
    private static final TypeDescriptor descriptor;

    static {
        ThrowableSurrogateSerializer throwableSurrogateSerializer = new ThrowableSurrogateSerializer();
        INSTANCE = throwableSurrogateSerializer;
        // The element count 2 matches the two addElement calls, and false marks each element as
        // not optional.
        PluginDescriptor pluginGeneratedSerialDescriptor = new PluginDescriptor("app.cash.zipline.internal.bridge.ThrowableSurrogate", throwableSurrogateSerializer, 2);
        pluginGeneratedSerialDescriptor.addElement("types", false);
        pluginGeneratedSerialDescriptor.addElement("stacktraceString", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public ValueSerializer[] childSerializers() {
        // Order matches the element indices: the surrogate's own list serializer for types, then a
        // string serializer.
        return new ValueSerializer[]{ThrowableSurrogate.SERIALIZERS[0], StringValueSerializer.INSTANCE};
    }

    @Override
    public ThrowableSurrogate deserialize(ValueDecoder decoder) {
        int i;
        TypeDescriptor typeDescriptor = descriptor;
        StructureDecoder structureDecoder = decoder.beginStructure(typeDescriptor);
        ValueSerializer[] serializers = ThrowableSurrogate.SERIALIZERS;
        String str = null;
        List list = null;
        boolean more = true;
        int mask = 0;
        // Reads element indices until the decoder returns -1. Each field sets its own bit, so if
        // both arrive the mask is 3, and a field seen twice keeps only its last value.
        while (more) {
            int index = structureDecoder.decodeElementIndex(typeDescriptor);
            if (index == -1) {
                more = false;
                i = mask;
            } else if (index == 0) {
                // Passes the previous list as the old value, as the decodeSerializableElement API
                // expects for repeated elements.
                list = (List) structureDecoder.decodeSerializableElement(typeDescriptor, 0, serializers[0], list);
                i = mask | 1;
            } else if (index == 1) {
                str = structureDecoder.decodeStringElement(typeDescriptor, 1);
                i = mask | 2;
            } else {
                // Any index other than 0 or 1 aborts decoding.
                throw new UnknownFieldException(index);
            }
            mask = i;
        }
        structureDecoder.endStructure(typeDescriptor);
        // The mask lets the constructor see which fields were missing. For example, a mask of 1
        // means only types was read and str is still null.
        return new ThrowableSurrogate(str, mask, list);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object obj) {
        ThrowableSurrogate throwableSurrogate = (ThrowableSurrogate) obj;
        // Rejects a null value before anything is written.
        Checks.checkNotNullParameter(throwableSurrogate, "value");
        TypeDescriptor typeDescriptor = descriptor;
        StructureEncoder structureEncoder = encoder.beginStructure(typeDescriptor);
        ValueSerializer[] serializers = ThrowableSurrogate.SERIALIZERS;
        // Casts to StreamingEncoder, so this serializer only works with encoders of that type.
        StreamingEncoder streamingEncoder = (StreamingEncoder) structureEncoder;
        streamingEncoder.encodeSerializableElement(typeDescriptor, 0, serializers[0], throwableSurrogate.types);
        streamingEncoder.encodeStringElement(typeDescriptor, 1, throwableSurrogate.stacktraceString);
        structureEncoder.endStructure(typeDescriptor);
    }

    @Override
    public ValueSerializer[] typeParametersSerializers() {
        // ThrowableSurrogate is not generic, so there are no type parameter serializers.
        return SystemPropertyReader.EMPTY_SERIALIZERS;
    }
}

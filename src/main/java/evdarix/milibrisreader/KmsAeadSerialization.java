/*
 * Holds the static parser and serializer registrations for KmsAeadKey and KmsAeadKeyFormat, and
 * converts between Variant and OutputPrefix. The static block computes the shared type URL once.
 * Parsers are registered by class and serializers by that URL, each with a HandlerFactory picked
 * by its own code. The two conversion methods are inverses over the TINK and RAW cases only.
 */
package evdarix.milibrisreader;

import java.security.GeneralSecurityException;

public abstract class KmsAeadSerialization {
    public static final TypedHandler KMS_AEAD_KEY_PARSER;
    public static final TypedSerializer KMS_AEAD_KEY_SERIALIZER;

    public static final TypedFormat KMS_AEAD_KEY_FORMAT_PARSER;
    public static final TypedFormatSerializer KMS_AEAD_KEY_FORMAT_SERIALIZER;

    static {
        final ByteSequence typeUrl =
                KeyTypeRegistry.typeUrlOf("type.googleapis.com/google.crypto.tink.KmsAeadKey");
        KMS_AEAD_KEY_PARSER = new TypedHandler(KmsAeadKey.class, new HandlerFactory(3));
        KMS_AEAD_KEY_SERIALIZER = new TypedSerializer(typeUrl, new HandlerFactory(4));
        KMS_AEAD_KEY_FORMAT_PARSER = new TypedFormat(KmsAeadKeyFormat.class, new HandlerFactory(5));
        KMS_AEAD_KEY_FORMAT_SERIALIZER = new TypedFormatSerializer(typeUrl, new HandlerFactory(6));
    }


    /**
     * Any other variant, including null, raises GeneralSecurityException, because equals on a
     * constant is false for null.
     */
    public static OutputPrefix toOutputPrefixType(Variant variant) throws GeneralSecurityException {
        if (Variant.TINK.equals(variant)) {
            return OutputPrefix.TINK;
        }
        if (Variant.RAW.equals(variant)) {
            return OutputPrefix.RAW;
        }
        throw new GeneralSecurityException("Unable to serialize variant: " + variant);
    }

    public static Variant fromOutputPrefixType(OutputPrefix outputPrefix)
            throws GeneralSecurityException {
        // Ordinal 1 maps to the TINK variant, ordinal 3 to the RAW variant.
        final int ordinal = outputPrefix.ordinal();
        // Other ordinals are rejected, and the message reports the prefix's number rather than its
        // ordinal.
        if (ordinal != 1) {
            if (ordinal != 3) {
                throw new GeneralSecurityException(
                        "Unable to parse OutputPrefixType: " + outputPrefix.getNumber());
            }
            return Variant.RAW;
        }
        return Variant.TINK;
    }
}

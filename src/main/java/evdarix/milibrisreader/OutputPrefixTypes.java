/*
 * Maps CMAC key variants to Tink output prefix types and back, and at class load builds two
 * writers and two readers for AES-CMAC parameters and keys.
 */
package evdarix.milibrisreader;

import java.security.GeneralSecurityException;

public abstract class OutputPrefixTypes {
    public static final KeyWriter legacyCmacKeyManager;
    public static final KeyReader cmacKeyTemplateLegacy;
    public static final TypedHandler cmacKeyManager;
    public static final ParametersReader cmacKeyTemplate;

    /**
     * Compares with equals, so a null or unknown variant falls through to the exception.
     */
    public static PrefixType toOutputPrefixType(CmacVariant variant) throws GeneralSecurityException {
        if (CmacVariant.TINK.equals(variant)) {
            return PrefixType.TINK;
        } else if (CmacVariant.CRUNCHY.equals(variant)) {
            return PrefixType.CRUNCHY;
        } else if (CmacVariant.NO_PREFIX.equals(variant)) {
            return PrefixType.RAW;
        } else if (CmacVariant.LEGACY.equals(variant)) {
            return PrefixType.LEGACY;
        } else {
            throw new GeneralSecurityException("Unable to serialize variant: " + variant);
        }
    }

    /**
     * A null type makes the switch throw NullPointerException; any constant without a case reaches
     * default and is reported by its number.
     */
    public static CmacVariant toVariant(PrefixType type) throws GeneralSecurityException {
        switch (type) {
            case TINK:
                return CmacVariant.TINK;
            case CRUNCHY:
                return CmacVariant.CRUNCHY;
            case RAW:
                return CmacVariant.NO_PREFIX;
            case LEGACY:
                return CmacVariant.LEGACY;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
        }
    }

    static {
        // Both readers are keyed by this same AES-CMAC type URL, while the writers are keyed by
        // the parameters and key classes.
        ByteSequence typeUrl = AsciiUtil.toBytes("type.googleapis.com/google.crypto.tink.AesCmacKey");

        IndexedFunction parametersWriter = new IndexedFunction(22);
        cmacKeyManager = new TypedHandler(CmacParameters.class, parametersWriter);
        IndexedFunction parametersParser = new IndexedFunction(23);
        cmacKeyTemplate = new ParametersReader(typeUrl, parametersParser);
        IndexedFunction keyWriter = new IndexedFunction(24);
        legacyCmacKeyManager = new KeyWriter(CmacKey.class, keyWriter);
        IndexedFunction keyParser = new IndexedFunction(25);
        cmacKeyTemplateLegacy = new KeyReader(typeUrl, keyParser);
    }
}

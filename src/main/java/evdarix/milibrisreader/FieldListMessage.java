package evdarix.milibrisreader;

public final class FieldListMessage extends com.google.protobuf.GeneratedMessageLite
        implements ProtoMessageOrBuilder {
    public FieldListMessage() {
        fields_ = emptyProtobufList();
    }
    public static final int FIELDS_FIELD_NUMBER = 2;
    private ProtoList fields_;
    @Override
    public final Object dynamicMethod(ProtoMethod method, Object argument, Object extra) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2: {
                Object[] objects = {
                        "fields_",
                        FieldMessage.class
                };
                return newMessageInfo(
                        DEFAULT_INSTANCE,
                        "\u0000\u0001\u0000\u0000\u0002\u0002\u0001\u0000\u0001\u0000\u0002\u001b",
                        objects);
            }
            case 3:
                return new FieldListMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (FieldListMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }
    private static final FieldListMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new FieldListMessage();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(FieldListMessage.class, DEFAULT_INSTANCE);
    }
    private static volatile ProtoParser PARSER;
}

/*
 * Read access shared by messages and builders: the default instance and an initialization check.
 */
package evdarix.milibrisreader;

public interface ProtoMessageOrBuilder {
    ProtoMessageBase getDefaultInstanceForType();

    boolean isInitialized();
}

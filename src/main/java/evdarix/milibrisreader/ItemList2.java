/*
 * Holds a lite protocol-buffer message with a repeated message field 1 (items) and an optional
 * int32 field 2 (count), and converts it to and from the wire format. The parsing constructor
 * fills the fields tag by tag and keeps unrecognized fields as raw bytes so that writeTo can emit
 * them again unchanged. Serialized size and initialization status are computed once and cached;
 * getSerializedSize and isInitialized check the cache first.
 */
package evdarix.milibrisreader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ItemList2 extends LiteMessageBase {
    /**
     * Shared empty message: no items and count -1, with the count presence bit left clear.
     */
    public static final ItemList2 DEFAULT_INSTANCE;

    public final ByteBlob unknownFields;
    /**
     * Bit 1 is set only when count was present on the wire; writeTo and getSerializedSize emit
     * count only when the bit is set.
     */
    public int bitField0_;
    public int count_;
    public List items_;
    /**
     * Three states: -1 not yet checked, 0 known uninitialized, 1 known initialized.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means the size is not yet computed; once set, it is returned as is, so the fields must
     * not change afterwards.
     */
    public int memoizedSerializedSize = -1;
    public static final LiteParser PARSER = new LiteParser(25);

    public static ItemListBuilder newBuilder(ItemList2 itemList2) {
        ItemListBuilder builder = ItemListBuilder.create();
        // Copies this message's contents into a new builder, so later edits to the builder leave
        // this message unchanged.
        builder.mergeFrom(itemList2);
        return builder;
    }

    static {
        ItemList2 instance = new ItemList2();
        DEFAULT_INSTANCE = instance;
        instance.items_ = Collections.EMPTY_LIST;
        instance.count_ = -1;
    }

    /**
     * Reads tags until tag 0 or an end-group tag. Tag 10 (field 1, length-delimited) appends an
     * item, tag 16 (field 2, varint) sets count and its presence bit, and any other tag is copied
     * into the unknown-field buffer.
     */
    public ItemList2(CodedReader input, ExtensionTable extensions) {
        try {
            this.items_ = Collections.EMPTY_LIST;
            this.count_ = -1;
            ByteBlobOutput unknownFieldsOutput = new ByteBlobOutput();
            CodedWriter unknownFieldsWriter = CodedWriter.newInstance(unknownFieldsOutput, 1);
            boolean done = false;
            boolean itemsMutable = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                // The list is made mutable only when the first item arrives, so a
                                // message with no items keeps the shared empty list.
                                if (!itemsMutable) {
                                    this.items_ = new ArrayList();
                                    itemsMutable = true;
                                }
                                this.items_.add(input.readMessage(ItemMessage.PARSER, extensions));
                            } else if (tag == 16) {
                                this.bitField0_ |= 1;
                                this.count_ = input.readInt32();
                            } else {
                                if (!input.skipField(tag, unknownFieldsWriter)) {
                                    done = true;
                                }
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly parsed message to the exception before rethrowing
                        // it.
                        e.b = this;
                        throw e;
                    } catch (IOException e) {
                        // Any other I/O failure is rewrapped as a protocol-buffer exception
                        // carrying the partly built message.
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                        invalidProtocolBufferException.b = this;
                        throw invalidProtocolBufferException;
                    }
                } catch (Throwable th) {
                    // Even when parsing fails, the items list is frozen and the unknown bytes are
                    // saved before the error propagates.
                    if (itemsMutable) {
                        this.items_ = Collections.unmodifiableList(this.items_);
                    }
                    try {
                        unknownFieldsWriter.flush();
                    } catch (IOException ignored) {
                    } finally {
                        // Set in finally, so unknownFields is assigned even if flushing the writer
                        // throws.
                        this.unknownFields = unknownFieldsOutput.toByteBlob();
                    }
                    throw th;
                }
            }
            if (itemsMutable) {
                this.items_ = Collections.unmodifiableList(this.items_);
            }
            try {
                unknownFieldsWriter.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteBlob();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public ItemList2(ItemListBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    @Override
    public final void writeTo(CodedWriter output) {
        // Computes and caches the sizes before writing, in the same field order that
        // getSerializedSize counts them.
        getSerializedSize();
        for (int i = 0; i < this.items_.size(); i++) {
            output.writeMessage(1, (AbstractLiteMessage) this.items_.get(i));
        }
        if ((this.bitField0_ & 1) == 1) {
            output.writeInt32(2, this.count_);
        }
        // Unknown fields are written last, exactly as they were read.
        output.writeRaw(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        // Fails as soon as one item is uninitialized and caches that result; an empty list counts
        // as initialized.
        for (int i = 0; i < this.items_.size(); i++) {
            if (!((ItemMessage) this.items_.get(i)).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int size = 0;
        // Adds the tagged, length-prefixed size of each item, the tagged size of count when
        // present, and the raw length of the unknown bytes.
        for (int index = 0; index < this.items_.size(); index++) {
            size += CodedWriter.messageSize(1, (AbstractLiteMessage) this.items_.get(index));
        }
        if ((this.bitField0_ & 1) == 1) {
            size += CodedWriter.int32Size(2, this.count_);
        }
        int totalSize = this.unknownFields.size() + size;
        this.memoizedSerializedSize = totalSize;
        return totalSize;
    }

    public ItemList2() {
        this.unknownFields = ByteBlob.EMPTY;
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        return ItemListBuilder.create();
    }

    @Override
    public final MessageBuilder toBuilder() {
        return newBuilder(this);
    }

    public final ItemListBuilder toItemListBuilder() {
        return newBuilder(this);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

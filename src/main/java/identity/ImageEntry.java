package identity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ImageEntry extends GeneratedMessageLite<ImageEntry, ImageEntry.Builder> implements MessageLiteOrBuilder {
    public static final ImageEntry DEFAULT_INSTANCE;
    public static volatile Parser<ImageEntry> PARSER;
    public String caption_ = "";
    public ImageDescriptor type_;
    public boolean isDefault_;
    public Internal.ProtobufList<ImageMetadata> metadata_ = emptyProtobufList();
    public String use_ = "";
    public String imageKey_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<ImageEntry, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
        public /* synthetic */ Builder(Object obj) {
            this();
        }
    }

    static {
        ImageEntry imageEntry = new ImageEntry();
        DEFAULT_INSTANCE = imageEntry;
        GeneratedMessageLite.registerDefaultInstance(ImageEntry.class, imageEntry);
    }

    public ImageEntry() {
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objectArr = {
                    "imageKey_",
                    "caption_",
                    "isDefault_",
                    "metadata_",
                    ImageMetadata.class,
                    "use_",
                    "type_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u0208\u0002\u0208\u0003\u0007\u0004\u001b\u0005\u0208\u0006\u0009", objectArr);
            case 3:
                return new ImageEntry();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ImageEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}

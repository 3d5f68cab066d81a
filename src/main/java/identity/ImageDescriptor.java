package identity;

import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ImageDescriptor extends GeneratedMessageLite<ImageDescriptor, ImageDescriptor.Builder> implements MessageLiteOrBuilder {
    public static final ImageDescriptor DEFAULT_INSTANCE;
    public static volatile Parser<ImageDescriptor> PARSER;
    public String description_ = "";
    public int height_;
    public String name_ = "";
    public int width_;

    public static final class Builder extends GeneratedMessageLite.Builder<ImageDescriptor, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
        public /* synthetic */ Builder(Object obj) {
            this();
        }
    }

    static {
        ImageDescriptor imageDescriptor = new ImageDescriptor();
        DEFAULT_INSTANCE = imageDescriptor;
        GeneratedMessageLite.registerDefaultInstance(ImageDescriptor.class, imageDescriptor);
    }

    public ImageDescriptor() {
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
                    "description_",
                    "height_",
                    "name_",
                    "width_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\u0208\u0004\u0004", objectArr);
            case 3:
                return new ImageDescriptor();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ImageDescriptor.class) {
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

package identity;

import com.google.protobuf.GeneratedMessageLite;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ImageMetadata extends GeneratedMessageLite<ImageMetadata, ImageMetadata.Builder> implements MessageLiteOrBuilder {
    public static final ImageMetadata DEFAULT_INSTANCE;
    public static volatile Parser<ImageMetadata> PARSER;
    public String density_ = "";
    public String deviceClass_ = "";
    public String url_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<ImageMetadata, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
        public /* synthetic */ Builder(Object obj) {
            this();
        }
    }

    static {
        ImageMetadata imageMetadata = new ImageMetadata();
        DEFAULT_INSTANCE = imageMetadata;
        GeneratedMessageLite.registerDefaultInstance(ImageMetadata.class, imageMetadata);
    }

    public ImageMetadata() {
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
                    "density_",
                    "deviceClass_",
                    "url_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208", objectArr);
            case 3:
                return new ImageMetadata();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ImageMetadata.class) {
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

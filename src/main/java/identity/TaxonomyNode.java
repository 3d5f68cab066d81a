package identity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TaxonomyNode extends GeneratedMessageLite<TaxonomyNode, TaxonomyNode.Builder> implements MessageLiteOrBuilder {
    public static final TaxonomyNode DEFAULT_INSTANCE;
    public static volatile Parser<TaxonomyNode> PARSER;
    public Internal.ProtobufList<String> children_ = emptyProtobufList();
    public String displayName_ = "";
    public String nodeKey_ = "";
    public Internal.ProtobufList<ImageEntry> images_ = emptyProtobufList();
    public Internal.ProtobufList<String> parents_ = emptyProtobufList();
    public String renderingTemplate_ = "";
    public String type_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<TaxonomyNode, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
        public /* synthetic */ Builder(Object obj) {
            this();
        }
    }

    static {
        TaxonomyNode taxonomyNode = new TaxonomyNode();
        DEFAULT_INSTANCE = taxonomyNode;
        GeneratedMessageLite.registerDefaultInstance(TaxonomyNode.class, taxonomyNode);
    }

    public TaxonomyNode() {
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
                    "children_",
                    "displayName_",
                    "nodeKey_",
                    "images_",
                    ImageEntry.class,
                    "parents_",
                    "renderingTemplate_",
                    "type_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0003\u0000\u0001\u021a\u0002\u0208\u0003\u0208\u0004\u001b\u0005\u021a\u0006\u0208\u0007\u0208", objectArr);
            case 3:
                return new TaxonomyNode();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TaxonomyNode.class) {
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

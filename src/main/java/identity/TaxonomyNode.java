package identity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtobufArrayList;

import protolite.MessageLiteView;
import protolite.MessageParser;
import protolite.RawSchemaInfo;

public final class TaxonomyNode extends GeneratedMessageLite<TaxonomyNode, TaxonomyNode.Builder> implements MessageLiteView {
    public static final TaxonomyNode DEFAULT_INSTANCE;
    public static volatile MessageParser<TaxonomyNode> PARSER;
    public Internal.ProtobufList<String> children_ = (Internal.ProtobufList<String>) (Internal.ProtobufList) ProtobufArrayList.EMPTY_LIST;
    public String displayName_ = "";
    public String nodeKey_ = "";
    public Internal.ProtobufList<ImageEntry> images_ = (Internal.ProtobufList<ImageEntry>) (Internal.ProtobufList) ProtobufArrayList.EMPTY_LIST;
    public Internal.ProtobufList<String> parents_ = (Internal.ProtobufList<String>) (Internal.ProtobufList) ProtobufArrayList.EMPTY_LIST;
    public String renderingTemplate_ = "";
    public String type_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<TaxonomyNode, Builder> implements MessageLiteView {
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
                    "",
                    "images_",
                    ImageEntry.class,
                    "parents_",
                    "renderingTemplate_",
                    "type_",
                };
                return new RawSchemaInfo(DEFAULT_INSTANCE, "", objectArr);
            case 3:
                return new TaxonomyNode();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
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

package identity;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtobufArrayList;

import java.io.IOException;
import java.io.InputStream;

import protolite.MessageLiteView;
import protolite.MessageParser;
import protolite.RawSchemaInfo;
import protolite.UninitializedMessageError;

public final class TaxonomyCache extends GeneratedMessageLite<TaxonomyCache, TaxonomyCache.Builder> implements MessageLiteView {
    public static final TaxonomyCache DEFAULT_INSTANCE;
    public static volatile MessageParser<TaxonomyCache> PARSER;
    public Internal.ProtobufList<String> allowedTypes_ = (Internal.ProtobufList<String>) (Internal.ProtobufList) ProtobufArrayList.EMPTY_LIST;
    public long cachedTimeMillisUtc_;
    public String cachedTimeZoneOffsetId_ = "";
    public String displayName_ = "";
    public Internal.ProtobufList<TaxonomyNode> graph_ = (Internal.ProtobufList<TaxonomyNode>) (Internal.ProtobufList) ProtobufArrayList.EMPTY_LIST;
    public String treeKey_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<TaxonomyCache, Builder> implements MessageLiteView {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
        public /* synthetic */ Builder(Object obj) {
            this();
        }
    }

    static {
        TaxonomyCache taxonomyCache = new TaxonomyCache();
        DEFAULT_INSTANCE = taxonomyCache;
        GeneratedMessageLite.registerDefaultInstance(TaxonomyCache.class, taxonomyCache);
    }

    public TaxonomyCache() {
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
                    "cachedTimeZoneOffsetId_",
                    "cachedTimeMillisUtc_",
                    "allowedTypes_",
                    "displayName_",
                    "graph_",
                    TaxonomyNode.class,
                    "",
                };
                return new RawSchemaInfo(DEFAULT_INSTANCE, "", objectArr);
            case 3:
                return new TaxonomyCache();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (TaxonomyCache.class) {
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

    public static TaxonomyCache parseFrom(InputStream input) throws IOException {
        GeneratedMessageLite result =
            GeneratedMessageLite.parsePartialFrom(
                DEFAULT_INSTANCE,
                input == null
                    ? CodedInputStream.newInstance(Internal.EMPTY_BYTE_ARRAY, 0, Internal.EMPTY_BYTE_ARRAY.length, false)
                    : new CodedInputStream.StreamDecoder(input, 4096, null),
                ExtensionRegistryLite.getEmptyRegistry());
        if (!result.isInitialized()) {
            RuntimeException exception = new UninitializedMessageError();
            throw new InvalidProtocolBufferException(exception.getMessage());
        }
        return (TaxonomyCache) result;
    }
}

package identity;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.io.InputStream;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TaxonomyCache extends GeneratedMessageLite<TaxonomyCache, TaxonomyCache.Builder> implements MessageLiteOrBuilder {
    public static final TaxonomyCache DEFAULT_INSTANCE;
    public static volatile Parser<TaxonomyCache> PARSER;
    public Internal.ProtobufList<String> allowedTypes_ = emptyProtobufList();
    public long cachedTimeMillisUtc_;
    public String cachedTimeZoneOffsetId_ = "";
    public String displayName_ = "";
    public Internal.ProtobufList<TaxonomyNode> graph_ = emptyProtobufList();
    public String treeKey_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<TaxonomyCache, Builder> implements MessageLiteOrBuilder {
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
                    "treeKey_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0002\u0000\u0001\u0208\u0002\u0002\u0003\u021a\u0004\u0208\u0005\u001b\u0006\u0208", objectArr);
            case 3:
                return new TaxonomyCache();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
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

    public static TaxonomyCache getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TaxonomyCache parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
}

/*
 * Removes data stores from the product repository's adCache and returns them, choosing them by
 * key. A key matches when it starts with the repository's cacheKey for the user and chain,
 * followed by KEY_DIVIDER, and ends with protoFileName. Kind 0 removes every key that fails that
 * test. Any other kind removes the keys that pass it and returns a Triple of the prefix, the file
 * name and the removed stores. The stores are only taken out of the map, and the caller receives
 * them.
 */
package app.catalog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import androidx.datastore.rxjava2.RxDataStore;
import kotlin.Triple;
import kotlin.text.StringsKt;
import product.search.CachedProductInfo;

public final class CacheEvictionCallable implements Callable {
    public final String chainId;
    public final String userId;
    /**
     * Fixed by the constructor. Only 0 takes the first branch; every other value takes the default
     * branch.
     */
    public final int kind;
    public final ProductRepository owner;
    public CacheEvictionCallable(ProductRepository productRepository, String str, String str2, int n) {
    this.kind = n;
    this.owner = productRepository;
    this.userId = str;
    this.chainId = str2;
   }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                final ProductRepository owner = this.owner;
                final String userId = this.userId;
                final String chainId = this.chainId;
                // Both checks are case-sensitive because ignoreCase is false, so a key that
                // differs only in letter case never matches.
                final String cacheKey = owner.cacheKey(userId, chainId) + ProductRepositoryKt.KEY_DIVIDER;
                final Map<String, RxDataStore<CachedProductInfo>> adCache = owner.adCache;
                final String protoFileName = owner.protoFileName();
                final LinkedHashMap<String, RxDataStore<CachedProductInfo>> evicted = new LinkedHashMap<>();
                // evicts every store that does not belong to this user, chain and proto file
                for (final Map.Entry<String, RxDataStore<CachedProductInfo>> entry : adCache.entrySet()) {
                    if (!StringsKt.startsWith(entry.getKey(), cacheKey, false) || !StringsKt.endsWith(entry.getKey(), protoFileName, false)) {
                        evicted.put(entry.getKey(), entry.getValue());
                    }
                }
                // Keys are removed only after the scan ends, so the map is not changed while its
                // entry set is being iterated.
                for (final String key : evicted.keySet()) {
                    owner.adCache.remove(key);
                }
                // The result is a values view of the local LinkedHashMap, in the order the entries
                // were met. It is empty when every key matched.
                return evicted.values();

            default:
                final ProductRepository owner2 = this.owner;
                final String userId2 = this.userId;
                final String chainId2 = this.chainId;
                // The prefix is rebuilt here on each call, so the matching always uses the
                // repository's current cacheKey and protoFileName.
                final String cacheKey2 = owner2.cacheKey(userId2, chainId2) + ProductRepositoryKt.KEY_DIVIDER;
                final Map<String, RxDataStore<CachedProductInfo>> adCache2 = owner2.adCache;
                final String protoFileName2 = owner2.protoFileName();
                final LinkedHashMap<String, RxDataStore<CachedProductInfo>> evicted2 = new LinkedHashMap<>();
                // evicts every store that belongs to this user, chain and proto file
                for (final Map.Entry<String, RxDataStore<CachedProductInfo>> entry2 : adCache2.entrySet()) {
                    if (StringsKt.startsWith(entry2.getKey(), cacheKey2, false) && StringsKt.endsWith(entry2.getKey(), protoFileName2, false)) {
                        evicted2.put(entry2.getKey(), entry2.getValue());
                    }
                }
                for (final String key2 : evicted2.keySet()) {
                    owner2.adCache.remove(key2);
                }
                // The Triple carries the same prefix and suffix used for matching, so the caller
                // can tell which key space was cleared.
                return new Triple<>(cacheKey2, protoFileName2, evicted2.values());
        }
    }
}

/*
 * Resolves one lookup in call(). Kind 0 returns the merchandised-category data store for a user,
 * chain and taxonomy node, and kind 2 returns a session store. Both create the store and register
 * it in the owner's map on first use. Kind 1 runs a lazy sequence pipeline over a map's entries
 * and returns the resulting list. Store keys are built from the owner's cacheKey plus
 * lookup-specific parts, so equal inputs reach the same store for as long as it stays in the map.
 */
package app.catalog;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import androidx.datastore.rxjava2.RxDataStore;
import androidx.datastore.rxjava2.RxDataStoreBuilder;
import identity.SessionInfoSerializer;
import identity.SessionRepository;
import kotlin.sequences.SequencesKt;

public final class LookupCallable implements Callable {
    public final int kind;
    public final Object source;
    public final String userId;
    public final String chainId;
    /**
     * Despite its name, holds a ProfileStore for kind 1 and an id string for kinds 0 and 2.
     */
    public final Object taxonomyNodeId;
    public LookupCallable(Map map, ProfileStore profileStore, String str, String str2) {
    this.kind = 1;
    this.source = map;
    this.taxonomyNodeId = profileStore;
    this.userId = str;
    this.chainId = str2;
   }

    public LookupCallable(SessionRepository sessionRepository, String str, String str2, String str3) {
    this.kind = 2;
    this.source = sessionRepository;
    this.userId = str;
    this.chainId = str2;
    this.taxonomyNodeId = str3;
   }

    public LookupCallable(ProductRepository productRepository, String str, String str2, String str3) {
    this.kind = 0;
    this.source = productRepository;
    this.userId = str;
    this.chainId = str2;
    this.taxonomyNodeId = str3;
   }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                final ProductRepository repository = (ProductRepository) this.source;
                final String userId = this.userId;
                final String chainId = this.chainId;
                final String taxonomyNodeId = (String) this.taxonomyNodeId;
                // Every character outside letters, digits and underscore becomes an underscore, so
                // "men's shoes" turns into "men_s_shoes" before it goes into the key.
                final Pattern pattern = Pattern.compile("[^a-zA-Z0-9_]");
                final String replaceAll = pattern.matcher((CharSequence) taxonomyNodeId).replaceAll("_");
                // The key ends with protoFileName, so the suffix test in CacheEvictionCallable can
                // select these stores.
                final String storeKey = repository.cacheKey(userId, chainId) + "-" + replaceAll + "-merchandized-product-" + repository.protoFileName();
                RxDataStore dataStore = repository.adCache.get(storeKey);
                // A store is created and cached only on a miss. Later calls with the same key
                // return the same instance.
                if (dataStore == null) {
                    final Context context = repository.appContext;
                    dataStore = new RxDataStoreBuilder<>(context, storeKey, repository.infoSerializer).build();
                    repository.adCache.put(storeKey, dataStore);
                }
                return dataStore;
            }
            case 1: {
                final Map all = (Map) this.source;
                final ProfileStore profileStore = (ProfileStore) this.taxonomyNodeId;
                // In this branch userId carries the key prefix used for filtering, and chainId
                // carries the lookup term passed to the result mapper.
                final String userKeyPrefix = this.userId;
                final String lookupTerm = this.chainId;
                // The steps run lazily in this order: filter by key, take the values, keep the
                // strings, map through the profile store, keep the valid items, sort by timestamp,
                // map to results, drop nulls. Nothing runs until toList, and the sort holds every
                // surviving item first.
                return SequencesKt.toList(SequencesKt.filterNotNull(SequencesKt.map(SequencesKt.sortedWith(SequencesKt.filter(SequencesKt.map(SequencesKt.filter(SequencesKt.map(SequencesKt.filter(CollectionsKt.asSequence(all.entrySet()), new KeyPrefixFilter(userKeyPrefix)), EntryValueMapper.INSTANCE), IsStringFilter.INSTANCE), new SplitValueReference(profileStore)), ValidEntryFilter.INSTANCE), new TimestampComparator()), new SearchResultMapper(profileStore, lookupTerm))));
            }
            default: {
                final SessionRepository repository = (SessionRepository) this.source;
                final String userId = this.userId;
                final String chainId = this.chainId;
                final String taxonomyId = (String) this.taxonomyNodeId;
                // Unlike kind 0, the id is not sanitised and the key ends in ".proto". These
                // stores live in the session repository's own cache map.
                final String storeKey = repository.cacheKey(userId, chainId) + "-" + taxonomyId + ".proto";
                RxDataStore dataStore = repository.cache.get(storeKey);
                if (dataStore == null) {
                    final Context context = repository.context;
                    dataStore = new RxDataStoreBuilder<>(context, storeKey, SessionInfoSerializer.INSTANCE).build();
                    repository.cache.put(storeKey, dataStore);
                }
                return dataStore;
            }
        }
    }
}

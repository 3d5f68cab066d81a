/*
 * Callable with two key-matching jobs, chosen by the constructor. Built from a Map, a user id and
 * a ProfileStore (kind 0), it returns the keys of that map whose text before the first '|' equals
 * the user id. Built from a SessionRepository, a user id and a chain id (kind 1), it checks the
 * repository's cache of RxDataStore entries against a key from buildKey, removes the selected
 * entries from the cache and returns their stores. The extra field holds either the ProfileStore
 * or the chain id, so its type depends on kind.
 */
package app.catalog;

import androidx.datastore.rxjava2.RxDataStore;
import identity.SessionRepository;
import identity.TaxonomyCache;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class KeyFilter implements Callable {

    public final int kind;

    public final Object owner;

    public final String userId;

    public final Object extra;

    @Override
    public final Object call() {
        if (this.kind != 0) {
            SessionRepository this$0 = (SessionRepository) this.owner;
            String userId = this.userId;
            String chainId = (String) this.extra;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(userId, "$userId");
            Intrinsics.checkNotNullParameter(chainId, "$chainId");
            String key = this$0.buildKey(userId, chainId);
            Map<String, RxDataStore<TaxonomyCache>> map = this$0.cache;
            // Collecting first and removing in a second loop keeps cache unmodified while its
            // entry set is being iterated; LinkedHashMap keeps the scan order.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Map.Entry<String, RxDataStore<TaxonomyCache>> entry : map.entrySet()) {
                // Entries whose key does not start with the built key and its divider are collected
                // here and then removed below.
                if (!StringsKt.startsWith(entry.getKey(), key + "-", false)) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
            for (Object key2 : linkedHashMap.keySet()) {
                this$0.cache.remove((String) key2);
            }
            // The values view belongs to the local map, not to cache, so it still holds the
            // removed stores after they have left cache.
            return linkedHashMap.values();
        } else {
            Map all = (Map) this.owner;
            String userId2 = this.userId;
            ProfileStore this$02 = (ProfileStore) this.extra;
            Intrinsics.checkNotNullParameter(all, "$all");
            Intrinsics.checkNotNullParameter(userId2, "$userId");
            Intrinsics.checkNotNullParameter(this$02, "this$0");
            Iterable iterable = all.keySet();
            ArrayList arrayList = new ArrayList();
            for (Object element : iterable) {
                String key2 = (String) element;
                Intrinsics.checkNotNullParameter(key2, "key");
                // stored keys look like "<userId>|..."
                int indexOf = StringsKt.indexOf(key2, '|', 0, false);
                String prefix;
                // A key with no '|' gets an empty prefix, so it does not match a non-empty user
                // id.
                if (indexOf < 0) {
                    prefix = "";
                } else {
                    prefix = key2.substring(0, indexOf);
                    Intrinsics.checkNotNullExpressionValue(prefix, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                }
                boolean areEqual = Intrinsics.areEqual(userId2, prefix);
                if (areEqual) {
                    arrayList.add(element);
                }
            }
            return arrayList;
        }
    }

    public KeyFilter(Map map, String str, ProfileStore profileStore) {
        this.kind = 0;
        this.owner = map;
        this.userId = str;
        this.extra = profileStore;
    }

    public KeyFilter(SessionRepository sessionRepository, String str, String str2) {
        this.kind = 1;
        this.owner = sessionRepository;
        this.userId = str;
        this.extra = str2;
    }
}

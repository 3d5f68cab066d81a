/*
 * Returns the product-detail data store for one user, chain, product and optional variant. The key
 * is built from the repository's cacheKey, the sanitised product id, the variant and
 * protoFileName. The store is created and registered in detailsCache on the first request.
 */
package app.catalog;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import androidx.datastore.rxjava2.RxDataStore;
import androidx.datastore.rxjava2.RxDataStoreBuilder;

public final class ProductCacheCallable implements Callable {
    public final String userId;
    public final String chainId;
    public final ProductRepository owner;
    public final Integer variantId;
    public final String productId;
    public ProductCacheCallable(ProductRepository productRepository, String str, String str2, Integer n, String str3) {
    this.owner = productRepository;
    this.userId = str;
    this.chainId = str2;
    this.variantId = n;
    this.productId = str3;
   }

    @Override
    public final Object call() {
        final ProductRepository owner = this.owner;
        final String userId = this.userId;
        final String chainId = this.chainId;
        final Integer variantId = this.variantId;
        final String productId = this.productId;
        final Pattern pattern = Pattern.compile("[^a-zA-Z0-9_]");
        // Characters outside letters, digits and underscore become underscores, so "ab/c" becomes
        // "ab_c".
        final String replaceAll = pattern.matcher((CharSequence)productId).replaceAll("_");
        final String cacheKey = owner.cacheKey(userId, chainId);
        final String protoFileName = owner.protoFileName();
        final StringBuilder sb = new StringBuilder();
        sb.append(cacheKey);
        sb.append('-');
        sb.append(replaceAll);
        sb.append('-');
        String string;
        // A null variant is appended as the text "null". For product "ab/c" with variant 7 the key
        // is cacheKey + "-ab_c-7-product-" + protoFileName, and without a variant it contains
        // "-ab_c-null-product-".
        if (variantId == null) {
            string = null;
        }
        else {
            string = variantId.toString();
        }
        sb.append(string);
        sb.append("-product-");
        sb.append(protoFileName);
        final String string2 = sb.toString();
        // On a hit the existing store is reused, so every caller with the same key shares one
        // instance.
        RxDataStore dataStore = owner.detailsCache.get(string2);
        if (dataStore == null) {
            final Context appContext = owner.appContext;
            dataStore = new RxDataStoreBuilder<>(appContext, string2, owner.detailsSerializer).build();
            owner.detailsCache.put(string2, dataStore);
        }
        return dataStore;
    }
}

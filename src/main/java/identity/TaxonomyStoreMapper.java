/*
 * Writes a TaxonomyTree into an RxDataStore through two cooperating instances selected by kind.
 * Kind 0 receives the data store and starts updateDataAsync with a kind-1 mapper for the same
 * tree, exposing the update as a Completable. Kind 1 receives the current TaxonomyCache, only
 * null-checks it, and returns a Single running CatalogCallable on the tree, whose result becomes
 * the new stored value.
 */
package identity;

import app.catalog.CatalogCallable;
import app.taxonomy.TaxonomyTree;
import androidx.datastore.rxjava2.RxDataStore;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class TaxonomyStoreMapper implements Function {
    public final int kind;
    public final TaxonomyTree taxonomy;
    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                TaxonomyTree taxonomy = this.taxonomy;
                RxDataStore dataStoreObj = (RxDataStore) obj;
                Intrinsics.checkNotNullParameter(taxonomy, "$taxonomy");
                Intrinsics.checkNotNullParameter(dataStoreObj, "dataStore");
                // The completable finishes when the store update's Single succeeds and discards
                // its value.
                CompletableFromSingle completable = new CompletableFromSingle<>(dataStoreObj.updateDataAsync(new TaxonomyStoreMapper(taxonomy, 1)));

                return completable;
            default:
                TaxonomyTree taxonomy2 = this.taxonomy;
                TaxonomyCache cacheObj = (TaxonomyCache) obj;
                Intrinsics.checkNotNullParameter(taxonomy2, "$taxonomy");
                Intrinsics.checkNotNullParameter(cacheObj, "current");
                SingleFromCallable single = new SingleFromCallable<>(new CatalogCallable(taxonomy2));

                return single;
        }
    }
    public TaxonomyStoreMapper(TaxonomyTree taxonomy, int kind) {
        this.kind = kind;
        this.taxonomy = taxonomy;
    }
}

package identity;

import app.catalog.CatalogCallable;
import app.taxonomy.TaxonomyTree;
import datastore.RxStore;
import runtime.Intrinsics;
import rxcompletable.CompletableFromSingle;
import rxfunctions.ResultTransformer;
import rxsingle.SingleFromCallable;

public final class TaxonomyStoreMapper implements ResultTransformer {
    public final int kind;
    public final TaxonomyTree taxonomy;
    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                TaxonomyTree taxonomy = this.taxonomy;
                RxStore dataStoreObj = (RxStore) obj;
                Intrinsics.checkNotNullParameter(taxonomy, "$taxonomy");
                Intrinsics.checkNotNullParameter(dataStoreObj, "dataStore");
                CompletableFromSingle completable = new CompletableFromSingle<>(dataStoreObj.updateAsync(new TaxonomyStoreMapper(taxonomy, 1)));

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

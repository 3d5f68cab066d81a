package app.catalog;

import app.product.Catalog;
import completable.SingleCompletable;
import datastore.ProtoStore;
import functions.ResultTransformer;
import schedulers.AppSchedulers;
import single.CallableSingle;

/**
 * Kind 0 writes a catalog into a store; kind 1 is the update step that converts it off the main
 * thread.
 */
public final class ValueMapper implements ResultTransformer {
    public final int kind;
    public final Catalog value;

    public ValueMapper(Catalog catalog, int kind) {
        this.kind = kind;
        value = catalog;
    }

    @Override
    public final Object apply(Object source) {
        switch (kind) {
            case 0:
                Catalog catalog = value;
                ProtoStore dataStore = (ProtoStore) source;
                // The store update uses a kind 1 mapper, so the conversion runs as part of the
                // store write.
                return new SingleCompletable(dataStore.updateAsync(new ValueMapper(catalog, 1)));
            default:
                Catalog catalog2 = value;
                // The conversion runs on the background scheduler.
                return new CallableSingle(new CatalogCallable(catalog2)).runOn(AppSchedulers.BACKGROUND);
        }
    }
}

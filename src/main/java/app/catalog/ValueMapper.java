/*
 * Writes a catalog into a data store in two stages. Kind 0 takes the RxDataStore and updates it
 * with a kind 1 mapper. Kind 1 ignores the stored value and returns a background Single that
 * builds the cached category record through CatalogCallable.
 */
package app.catalog;

import app.product.Catalog;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import androidx.datastore.rxjava2.RxDataStore;
import io.reactivex.functions.Function;
import schedulers.AppSchedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class ValueMapper implements Function {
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
                RxDataStore dataStore = (RxDataStore) source;
                // Only completion or an error reaches the caller, because the Single's stored
                // value is dropped by the Completable wrapper.
                return new CompletableFromSingle(dataStore.updateDataAsync(new ValueMapper(catalog, 1)));
            default:
                Catalog catalog2 = value;
                // The current stored value is never read, so the catalog always fully replaces it.
                return new SingleFromCallable(new CatalogCallable(catalog2)).subscribeOn(AppSchedulers.BACKGROUND);
        }
    }
}

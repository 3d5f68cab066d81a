/*
 * Writes a hero section into a data store in two stages. Kind 0 receives the RxDataStore and asks
 * it to update its data, using a kind 1 mapper as the transform. Kind 1 ignores the currently
 * stored value and returns a background Single that builds the new cache record through
 * CatalogCallable. The update is wrapped as a Completable, so callers see only completion or an
 * error.
 */
package app.catalog;

import app.product.HeroSection;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import androidx.datastore.rxjava2.RxDataStore;
import io.reactivex.functions.Function;
import schedulers.AppSchedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class ProductMapper implements Function {
    public final int kind;
    public final HeroSection productDetail;
    public ProductMapper(HeroSection heroSection, int n) {
        this.kind = n;
        this.productDetail = heroSection;
   }

    @Override
    public final Object apply(final Object o) {
        switch (this.kind) {
            case 0:
                final HeroSection productDetail = this.productDetail;
                final RxDataStore dataStore = (RxDataStore) o;
                return new CompletableFromSingle(dataStore.updateDataAsync(new ProductMapper(productDetail, 1)));
            default:
                final HeroSection productDetail2 = this.productDetail;
                // The argument, the stored value, is unused, so each update replaces the data
                // completely.
                return new SingleFromCallable(new CatalogCallable(productDetail2)).subscribeOn(AppSchedulers.BACKGROUND);
        }
    }
}

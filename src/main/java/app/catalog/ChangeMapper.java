/*
 * Rx mapping function over a ProductRepository with two modes, selected by kind. In mode 0 it
 * turns an availability change into a Completable: a CacheEvictionCallable for the change's user
 * and chain runs, and its result is fed to SessionClearer in mode 1, all subscribed on the single
 * scheduler. In the other mode it passes a cached product through only while the repository's sync
 * config still judges its cache date fresh; otherwise it emits a NotFoundException.
 */
package app.catalog;

import app.products.ProductAvailabilityApi;
import app.rx.DisposableExtensions;
import app.taxonomy2.TaxonomyApiFactory;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleJust;
import product.search.CachedProductInfo;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import session.NotFoundException;
import kotlin.NoWhenBranchMatchedException;
import io.reactivex.functions.Function;

public final class ChangeMapper implements Function {

    public final int kind;

    public final ProductRepository repository;

    // kind 0 maps an availability change, any other kind maps a cached product
    @Override
    public final Object apply(Object obj) {
        if (this.kind == 0) {
            ProductRepository this$0 = this.repository;
            ProductAvailabilityApi.ProductAvailabilityChange productAvailabilityChange = (ProductAvailabilityApi.ProductAvailabilityChange) obj;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(productAvailabilityChange, "change");
            String userId = productAvailabilityChange.userId;
            String chainId = productAvailabilityChange.chainId;
            Intrinsics.checkNotNullParameter(userId, "userId");
            Intrinsics.checkNotNullParameter(chainId, "chainId");
            // Schedulers.single() is one shared worker thread, so evictions triggered by
            // successive changes run one after another rather than in parallel.
            return new SingleFlatMapCompletable(new SingleFromCallable(new CacheEvictionCallable(this$0, userId, chainId, 1)), new SessionClearer(this$0, 1)).subscribeOn(Schedulers.single());
        } else {
            ProductRepository this$02 = this.repository;
            CachedProductInfo cachedProductInfo = (CachedProductInfo) obj;
            Intrinsics.checkNotNullParameter(this$02, "this$0");
            Intrinsics.checkNotNullParameter(cachedProductInfo, "cached");
            boolean isFresh = this$02.syncConfig.isFresh(TaxonomyApiFactory.format(cachedProductInfo.getCacheDateUtc(), "Z"));
            if (isFresh) {
                return new SingleJust(cachedProductInfo);
            }
            // An expired entry becomes an error Single, so a subscriber receives onError with
            // "expired cache" instead of a value.
            if (!isFresh) {
                return DisposableExtensions.errorSingle(new NotFoundException("expired cache", null));
            }
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * kind 0 must receive ProductAvailabilityChange inputs and any other kind CachedProductInfo
     * inputs, or apply fails on its cast.
     */
    public ChangeMapper(ProductRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }
}

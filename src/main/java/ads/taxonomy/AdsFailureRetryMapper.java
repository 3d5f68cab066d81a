/*
 * Recovers from a failed barcode lookup by choosing which Single replaces the failing one. apply
 * receives the Throwable and picks one of three paths. A RetryableError without a cause runs
 * ProductRepositoryImpl.fetchProductByBarcode again, with the error's code and message plus the
 * six values captured at construction. A RetryableError with a cause is surfaced as that cause,
 * and any other error is passed on unchanged through DisposableExtensions.toErrorCall.
 */
package ads.taxonomy;

import app.rx.DisposableExtensions;
import auth2.ApiErrors;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;

public final class AdsFailureRetryMapper implements Function {

    public final ProductRepositoryImpl repository;

    /**
     * May be null: unlike the string fields, apply never checks it before forwarding it to the
     * retry.
     */
    public final Integer storeId;

    public final String adsSiteId;

    public final String adsNetworkId;

    public final String adsScreenName;

    public final String barcode;

    public AdsFailureRetryMapper(ProductRepositoryImpl repository, Integer storeId, String adsSiteId, String adsNetworkId, String adsScreenName, String barcode) {
        this.repository = repository;
        this.storeId = storeId;
        this.adsSiteId = adsSiteId;
        this.adsNetworkId = adsNetworkId;
        this.adsScreenName = adsScreenName;
        this.barcode = barcode;
    }

    @Override
    public final Object apply(Object obj) {
        Single apiCallErrorCall;
        ProductRepositoryImpl this$0 = this.repository;
        Integer storeId = this.storeId;
        String adsSiteId = this.adsSiteId;
        String adsNetworkId = this.adsNetworkId;
        String adsScreenName = this.adsScreenName;
        String barcode = this.barcode;
        // The cast fails if the upstream passes something other than a Throwable, and each check
        // below fails fast when a captured non-null value or the error itself is null.
        Throwable t = (Throwable) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
        Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(adsScreenName, "$adsScreenName");
        Intrinsics.checkNotNullParameter(barcode, "$barcode");
        Intrinsics.checkNotNullParameter(t, "t");
        if (t instanceof ApiErrors.RetryableError) {
            ApiErrors.RetryableError retryableError = (ApiErrors.RetryableError) t;
            if (retryableError.hasCause()) {
                // When the error reports a cause but getCause returns null, the error itself is
                // surfaced, so toErrorCall never receives null here.
                Throwable th2 = t.getCause();
                if (th2 == null) {
                    th2 = t;
                }
                apiCallErrorCall = DisposableExtensions.toErrorCall(th2);
            } else {
                // Retry the request with the values carried by the error.
                if (!retryableError.hasCause()) {
                    apiCallErrorCall = this$0.fetchProductByBarcode(retryableError.errorCode, retryableError.errorMessage, storeId, adsSiteId, adsNetworkId, adsScreenName, barcode, false, EmptyList.INSTANCE);
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            }
        } else {
            apiCallErrorCall = DisposableExtensions.toErrorCall(t);
        }
        return apiCallErrorCall;
    }
}

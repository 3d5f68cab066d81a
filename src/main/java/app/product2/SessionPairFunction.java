/*
 * Starts a product scan fetch for a session on behalf of ProductScanPresenter, in one of two modes
 * picked by kind. Both modes call fetchProductScan with the session's user and chain ids through
 * DisposableExtensions.toApiCall. Kind 0 then maps the result into a (session, update, value)
 * Triple with SessionActionFunction kind 0. Other kinds flat-map the result into a scan-result
 * request with SessionStepFunction kind 1.
 */
package app.product2;

import app.rx.DisposableExtensions;
import product.search.ProductUpdate;
import session.SessionInfo;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SessionPairFunction implements Function {
    public final int kind;
    public final ProductScanPresenter owner;

    public SessionPairFunction(ProductScanPresenter productScanPresenter, int kind) {
        this.kind = kind;
        this.owner = productScanPresenter;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0: {
                ProductScanPresenter productScanPresenter = this.owner;
                // Kind 0 takes a (session, update) Pair. Both parts travel on in the resulting
                // Triple, so later steps need not read them again.
                Pair pair = (Pair) input;
                Intrinsics.checkNotNullParameter(productScanPresenter, "this$0");
                Intrinsics.checkNotNullParameter(pair, "$dstr$session$update");
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                ProductUpdate productUpdate = (ProductUpdate) pair.getSecond();
                return new SingleMap<>(DisposableExtensions.toApiCall(productScanPresenter.interactor.fetchProductScan(sessionInfo.userId, sessionInfo.chainId)), new SessionActionFunction(sessionInfo, productUpdate));
            }
            default: {
                ProductScanPresenter productScanPresenter = this.owner;
                SessionInfo sessionInfo = (SessionInfo) input;
                Intrinsics.checkNotNullParameter(productScanPresenter, "this$0");
                Intrinsics.checkNotNullParameter(sessionInfo, "it");
                // Flat-mapping chains a second request that depends on the first result, which
                // SessionStepFunction kind 1 treats as a box holding the store id.
                return new SingleFlatMap<>(DisposableExtensions.toApiCall(productScanPresenter.interactor.fetchProductScan(sessionInfo.userId, sessionInfo.chainId)), new SessionStepFunction(productScanPresenter, sessionInfo));
            }
        }
    }
}

package app.product2;

import app.rx.DisposableExtensions;
import product.search.ProductUpdate;
import session.SessionInfo;

/**
 * Builds the product scan request for one presenter; kind 0 takes a session and update pair, any
 * other kind takes the session alone.
 */
public final class SessionPairFunction implements yk.o_2 {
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
                ul.n_2 pair = (ul.n_2) input;
                rm.f_2.j(productScanPresenter, "this$0");
                rm.f_2.j(pair, "$dstr$session$update");
                SessionInfo sessionInfo = (SessionInfo) pair.d;
                ProductUpdate productUpdate = (ProductUpdate) pair.e;
                // The fetched result is paired back with the same session and update through
                // SessionActionFunction kind 0.
                return new il.m_2<>(DisposableExtensions.toApiCall(productScanPresenter.interactor.fetchProductScan(sessionInfo.userId, sessionInfo.chainId)), new SessionActionFunction(sessionInfo, productUpdate));
            }
            default: {
                ProductScanPresenter productScanPresenter = this.owner;
                SessionInfo sessionInfo = (SessionInfo) input;
                rm.f_2.j(productScanPresenter, "this$0");
                rm.f_2.j(sessionInfo, "it");
                // Passes the scan result on to SessionStepFunction kind 1, which looks up the scan
                // by store id.
                return new il.i_2<>(DisposableExtensions.toApiCall(productScanPresenter.interactor.fetchProductScan(sessionInfo.userId, sessionInfo.chainId)), new SessionStepFunction(productScanPresenter, sessionInfo));
            }
        }
    }
}

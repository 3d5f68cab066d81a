/*
 * Turns session events into ProductViewState updates pushed to the presenter's viewStateSubject.
 * The caller passes the kind. Kind 0 reacts to a SessionInfo by emitting a state with the flag
 * set. Any other value reacts to a Pair whose second element is a SessionState by mapping its
 * error to an error code.
 */
package app.product2;

import logging.ErrorLogger;
import io.reactivex.functions.Consumer;
import session.SessionInfo;
import session.SessionState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class CategoryErrorConsumer implements Consumer {
    public final int kind;
    public final ProductPresenterImpl presenter;

    public CategoryErrorConsumer(ProductPresenterImpl productPresenterImpl, int i) {
        this.kind = i;
        this.presenter = productPresenterImpl;
    }

    @Override
    public final void accept(Object obj) {
        ProductContract.ProductViewState productViewState;
        switch (this.kind) {
            case 0:
                ProductPresenterImpl productPresenterImpl = this.presenter;
                SessionInfo sessionInfo = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
                // The incoming SessionInfo is not read; every arrival emits the same state with
                // the flag set to true.
                ProductContract.ProductViewState productViewState2 = new ProductContract.ProductViewState(0, true, null, null, null, null, 61);
                productPresenterImpl.viewStateSubject.onNext(productViewState2);
                return;
            default:
                ProductPresenterImpl productPresenterImpl2 = this.presenter;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(productPresenterImpl2, "this$0");
                Throwable th = ((SessionState) pair.getSecond()).error;
                // A SessionState without an error emits nothing, so the view state is left
                // unchanged.
                if (th != null) {
                    // Checks run in order, so an error that matches both predicates is reported as
                    // code 2 rather than 1.
                    if (productPresenterImpl2.networkErrorPredicate.invoke(th).booleanValue()) {
                        productViewState = new ProductContract.ProductViewState(-1, false, null, null, null, (Integer) 2, 30);
                    } else {
                        if (productPresenterImpl2.serverErrorPredicate.invoke(th).booleanValue()) {
                            productViewState = new ProductContract.ProductViewState(-1, false, null, null, null, (Integer) 1, 30);
                        } else {
                            productViewState = new ProductContract.ProductViewState(-1, false, null, null, null, (Integer) 3, 30);
                            // Only errors that match neither predicate are logged; they get code
                            // 3.
                            ErrorLogger.logWithContext(th, "Non-network error when fetching Merchandized category");
                        }
                    }
                    productPresenterImpl2.viewStateSubject.onNext(productViewState);
                    return;
                }
                return;
        }
    }
}

/*
 * Turns stream events into product-detail events on the controller's eventSubject, with the kind
 * fixed at construction choosing the handler. Kind 0 announces loading and ignores its value, and
 * kind 1 publishes a loaded ProductUpdate. Any other kind maps a SessionState's error to an error
 * event and emits nothing when there is no error.
 */
package app.product2;

import product.detail.ProductDetailResult;
import product.search.ProductException;
import product.search.ProductUpdate;
import session.SessionState;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class StateEmitConsumer implements Consumer {
    public final int kind;
    public final ProductSyncController owner;

    public StateEmitConsumer(ProductSyncController productSyncController, int kind) {
        this.kind = kind;
        this.owner = productSyncController;
    }

    @Override // Consumer
    public final void accept(Object value) {
        int kind = this.kind;
        // Stays null, so an update without a store id is published with a null store text.
        String defaultStoreId = null;
        switch (kind) {
            case 0: {
                ProductSyncController productSyncController = this.owner;
                Intrinsics.checkNotNullParameter(productSyncController, "this$0");
                int marker = ErrorContract.ErrorViewState.MARKER;
                // The true flag goes out with no result or error; the emitted value is never read.
                productSyncController.eventSubject.onNext(new ProductDetailEventImpl(0, null, null, null, true, 15));
                return;
            }
            case 1: {
                ProductSyncController productSyncController = this.owner;
                ProductUpdate productUpdate = (ProductUpdate) value;
                Intrinsics.checkNotNullParameter(productSyncController, "this$0");
                int marker = ErrorContract.ErrorViewState.MARKER;
                Integer storeId = productUpdate.getStoreId();
                String storeIdText = storeId != null ? storeId.toString() : defaultStoreId;
                ProductDetailResult productResult = productUpdate.getProductDetailResult();
                Intrinsics.checkNotNullParameter(productResult, "productResult");
                productSyncController.eventSubject.onNext(new ProductDetailEventImpl(-1, productResult, null, storeIdText, false, 20));
                return;
            }
            default: {
                ProductSyncController productSyncController = this.owner;
                SessionState sessionState = (SessionState) value;
                Intrinsics.checkNotNullParameter(productSyncController, "this$0");
                Throwable error = sessionState.error;
                if (error == null) {
                    return;
                }
                // The predicate is checked first on the error, then on its direct cause, and a
                // match on either gives error info code 0. Only when both miss does the type
                // decide: a ProductException gives code 1 with empty texts, and anything else
                // gives code 3.
                if (!productSyncController.errorPredicate.invoke(error).booleanValue()) {
                    Throwable cause = error.getCause();
                    // Example: a ProductException whose cause satisfies the predicate takes the
                    // code 0 path, not code 1, because the cause is checked before the type.
                    if (!(cause != null && productSyncController.errorPredicate.invoke(cause).booleanValue())) {
                        if (error instanceof ProductException) {
                            int marker = ErrorContract.ErrorViewState.MARKER;
                            productSyncController.eventSubject.onNext(new ProductDetailEventImpl(-1, null, new ErrorContract.ErrorInfo(1, "", ""), null, false, 26));
                            return;
                        }
                        int marker = ErrorContract.ErrorViewState.MARKER;
                        productSyncController.eventSubject.onNext(new ProductDetailEventImpl(-1, null, new ErrorContract.ErrorInfo(3, null, null, 6), null, false, 26));
                        return;
                    }
                }
                int marker = ErrorContract.ErrorViewState.MARKER;
                productSyncController.eventSubject.onNext(new ProductDetailEventImpl(-1, null, new ErrorContract.ErrorInfo(0, null, null, 6), null, false, 26));
                return;
            }
        }
    }
}

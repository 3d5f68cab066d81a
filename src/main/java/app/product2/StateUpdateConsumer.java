/*
 * Pushes view states straight into ProductPresenterImpl's viewStateSubject in reaction to
 * pair-shaped events, with the kind chosen at construction deciding which state. Kind 0 emits a
 * state with its flag set on every event. Kind 1 emits category data built from an update and a
 * boxed Integer. Kind 2 emits a load state for unfinished sessions. Other kinds emit state -1 when
 * the session is logged out.
 */
package app.product2;

import app.session.RxExtensions;
import app.value.ValueBox;
import product.search.MerchandizedProductCategoryInfoUpdate;
import session.SessionState;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class StateUpdateConsumer implements Consumer {
    public final int kind;
    public final ProductPresenterImpl owner;

    public StateUpdateConsumer(ProductPresenterImpl productPresenterImpl, int kind) {
        this.kind = kind;
        this.owner = productPresenterImpl;
    }

    @Override
    public final void accept(Object input) {
        switch (this.kind) {
            case 0: {
                ProductPresenterImpl productPresenterImpl = this.owner;
                // The pair's content is never read; the arrival of each event alone triggers the
                // state.
                Pair pair = (Pair) input;
                Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
                productPresenterImpl.viewStateSubject.onNext(new ProductContract.ProductViewState(0, true, null, null, null, null, 61));
                return;
            }
            case 1: {
                ProductPresenterImpl productPresenterImpl = this.owner;
                Pair pair = (Pair) input;
                Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
                ValueBox valueBox = (ValueBox) pair.getFirst();
                MerchandizedProductCategoryInfoUpdate merchandizedProductCategoryInfoUpdate = (MerchandizedProductCategoryInfoUpdate) pair.getSecond();
                // Pairs the boxed Integer with the update's info, as MerchandisedCategoryConsumer
                // does with its own catalog.
                productPresenterImpl.viewStateSubject.onNext(new ProductContract.ProductViewState(0, false, null, new ProductContract.CategoryData(merchandizedProductCategoryInfoUpdate.getInfo(), (Integer) valueBox.value), null, null, 55));
                return;
            }
            case 2: {
                ProductPresenterImpl productPresenterImpl = this.owner;
                Pair pair = (Pair) input;
                Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
                SessionState sessionState = (SessionState) pair.getSecond();
                // Only an unfinished session emits; once finished this step does nothing.
                if (!sessionState.finished) {
                    // Reads the flag under the same key that MerchandisedCategoryConsumer puts
                    // into its tracking context, treating an absent value as false. For example,
                    // true gives load state 1, and false or missing gives 2.
                    int loadState = RxExtensions.getContextValue(sessionState, "com.caltano.feature.products.app.rx.CONTEXT_KEY_SYNC_USER_INITIATED", Boolean.FALSE).booleanValue() ? 1 : 2;
                    productPresenterImpl.viewStateSubject.onNext(new ProductContract.ProductViewState(loadState, false, null, null, null, null, 62));
                }
                return;
            }
            default: {
                ProductPresenterImpl productPresenterImpl = this.owner;
                Pair pair = (Pair) input;
                Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
                // Nothing is emitted for a session that is not logged out.
                if (((SessionState) pair.getSecond()).isLoggedOut()) {
                    productPresenterImpl.viewStateSubject.onNext(new ProductContract.ProductViewState(-1, false, null, null, null, null, 62));
                }
                return;
            }
        }
    }
}

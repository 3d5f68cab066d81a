/*
 * Reacts to two events, with the kind chosen by constructor. A ProductPresenterImpl with an
 * optional node key and a required taxonomy node id gives kind 0; a StorefrontPresenter with a
 * filter identifier and filter list gives kind 1. Kind 0 updates the user's focus from a
 * merchandized category update and may open the menu category. Kind 1 applies filters for the
 * session and then emits a store event.
 */
package app.product2;

import java.util.List;
import kotlin.Pair;
import product.search.MerchandizedProductCategoryInfoUpdate;
import io.reactivex.functions.Consumer;
import session.SessionInfo;
import kotlin.jvm.internal.Intrinsics;
import app.storefront.StorefrontPresenter;
import app.storefront.StoreContract;

public final class FocusAndFilterConsumer implements Consumer {
    public final int kind;
    public final Object owner;
    public final String key;
    public final Object payload;

    public FocusAndFilterConsumer(StorefrontPresenter storefrontPresenter, String str, List list) {
        this.kind = 1;
        this.owner = storefrontPresenter;
        this.key = str;
        this.payload = list;
    }

    public FocusAndFilterConsumer(ProductPresenterImpl productPresenterImpl, String str, String str2) {
        this.kind = 0;
        this.owner = productPresenterImpl;
        this.key = str;
        this.payload = str2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ProductPresenterImpl productPresenterImpl = (ProductPresenterImpl) this.owner;
                String str = this.key;
                String str2 = (String) this.payload;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
                Intrinsics.checkNotNullParameter(str2, "$taxonomyNodeId");
                MerchandizedProductCategoryInfoUpdate merchandizedProductCategoryInfoUpdate = (MerchandizedProductCategoryInfoUpdate) pair.getSecond();
                // The focus change happens for every update, before and regardless of the "menu"
                // check below.
                productPresenterImpl.interactor.modifyUserFocus(merchandizedProductCategoryInfoUpdate.getUserId(), new ProductSummaryMapper(merchandizedProductCategoryInfoUpdate));
                // Uses the same rule as EventPredicate kind 0: a non-null key overrides the
                // update's node id. Only an effective id of "menu" emits ShowMerchandizedCategory,
                // with the captured taxonomy node id and "menu".
                String str3 = str == null ? merchandizedProductCategoryInfoUpdate.getInfo().getTaxonomyNodeId() : str;
                if (Intrinsics.areEqual(str3, "menu")) {
                    ProductContract.ProductViewState productViewState = new ProductContract.ProductViewState(0, false, new ProductContract.ShowMerchandizedCategory(str2, "menu"), null, null, null, 59);
                    productPresenterImpl.viewStateSubject.onNext(productViewState);
                    return;
                }
                return;
            default:
                StorefrontPresenter storefrontPresenter = (StorefrontPresenter) this.owner;
                String str4 = this.key;
                List list = (List) this.payload;
                SessionInfo sessionInfo = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter, "this$0");
                Intrinsics.checkNotNullParameter(str4, "$filterIdentifier");
                Intrinsics.checkNotNullParameter(list, "$filters");
                // Filters are handed to the interactor before the event is emitted, so observers
                // of eventSubject receive the event only after this call has returned.
                storefrontPresenter.interactor.applyProductFilters(sessionInfo.userId, sessionInfo.chainId, str4, list);
                StoreContract.StoreEvent storeEvent = new StoreContract.StoreEvent(null, 0, null, null, null, new StoreContract.ShowProductFilterAndSort(false, null, null, 6), false, null, null, false, null, null, null, 8159);

                storefrontPresenter.eventSubject.onNext(storeEvent);
                return;
        }
    }
}

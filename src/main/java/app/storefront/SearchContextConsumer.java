/*
 * Rx consumer for the storefront presenter that acts on the user's current search focus, in one of
 * two modes set by the constructor. Mode 0 takes a session, a session context and a focus. It
 * attaches ad references for whichever of two known search contexts the focus names, then stores
 * the updated focus through the interactor. Mode 1 takes a session and a focus and runs a product
 * search for a staged query, but only while the focus is on the product search context.
 */
package app.storefront;

import ads.AdLoggingUtils;
import app.session.rx.StoreSearchContext;
import focusutil.UserFocusExtKt;
import product.search.ProductSearchContexts;
import session.SessionInfo;
import session.UserSessionContext;
import swiftly.data.UserFocus;
import kotlin.Pair;
import kotlin.Triple;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SearchContextConsumer implements Consumer {
    public final int kind;
    public final String searchContextId;
    public final String queryOrContextId;
    public final StorefrontPresenter viewModel;

    @Override
    public final void accept(Object obj) {
        // The constructors set only 0 or 1, so default handles kind 1.
        switch (this.kind) {
            case 0:
                String storeSearchContextId = this.searchContextId;
                String productSearchContextId = this.queryOrContextId;
                StorefrontPresenter viewModel = this.viewModel;
                Triple triple = (Triple) obj;
                Intrinsics.checkNotNullParameter(storeSearchContextId, "$storeSearchContextId");
                Intrinsics.checkNotNullParameter(productSearchContextId, "$productSearchContextId");
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                SessionInfo sessionInfo = (SessionInfo) triple.getFirst();
                UserSessionContext userSessionContext = (UserSessionContext) triple.getSecond();
                UserFocus userFocus = (UserFocus) triple.getThird();
                // The store context id is compared first, so if both ids were equal the store
                // branch would win.
                String str = userFocus.searchContextId;
                UserFocus withStoreAdRefs = userFocus;
                if (Intrinsics.areEqual(str, storeSearchContextId)) {
                    Intrinsics.checkNotNullExpressionValue(userSessionContext, "userSessionContext");
                    // Store search ad refs come from a store search built from the session context
                    // and a StoreSearchContext made from the session's user id.
                    withStoreAdRefs = UserFocusExtKt.withAdRefs(userFocus, AdLoggingUtils.buildStoreSearch(userSessionContext, new StoreSearchContext(sessionInfo.userId, null, false, 6)).adRefs);
                } else if (Intrinsics.areEqual(str, productSearchContextId)) {
                    Intrinsics.checkNotNullExpressionValue(userSessionContext, "userSessionContext");
                    withStoreAdRefs = UserFocusExtKt.withAdRefs(userFocus, ProductSearchContexts.buildAdRefs(userSessionContext, null, 1));
                }
                // The focus is written back in every case, keyed by the session's user id.
                viewModel.interactor.updateUserFocus(sessionInfo.userId, withStoreAdRefs);
                return;
            default:
                String str2 = this.searchContextId;
                StorefrontPresenter viewModel2 = this.viewModel;
                String stagedQuery = this.queryOrContextId;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(str2, "$productSearchContextId");
                Intrinsics.checkNotNullParameter(viewModel2, "this$0");
                Intrinsics.checkNotNullParameter(stagedQuery, "$stagedQuery");
                SessionInfo sessionInfo2 = (SessionInfo) pair.getFirst();
                UserFocus userFocus2 = (UserFocus) pair.getSecond();
                // A focus on any other context drops the event, so the staged query is searched
                // only while product search is focused.
                if (Intrinsics.areEqual(userFocus2.searchContextId, str2)) {
                    viewModel2.interactor.searchProducts(sessionInfo2.userId, stagedQuery);
                    return;
                }
                return;
        }
    }

    /**
     * The parameter order (string, string, presenter) selects kind 0, with the store context id
     * first and the product context id second.
     */
    public SearchContextConsumer(String str, String str2, StorefrontPresenter storefrontPresenter) {
        this.kind = 0;
        this.searchContextId = str;
        this.queryOrContextId = str2;
        this.viewModel = storefrontPresenter;
    }

    /**
     * The parameter order (string, presenter, string) selects kind 1, with the product context id
     * first and the staged query last.
     */
    public SearchContextConsumer(String str, StorefrontPresenter storefrontPresenter, String str2) {
        this.kind = 1;
        this.searchContextId = str;
        this.viewModel = storefrontPresenter;
        this.queryOrContextId = str2;
    }
}

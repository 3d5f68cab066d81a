/*
 * Dispatches one RxJava consumer by the kind fixed at construction, reading owner, ids and key
 * back out of the same five fields. Kinds 0 and 1 take a Pair from a ProductsNavigator pipeline
 * and report through its emptyResultReporter when the list in the second slot is empty. Any other
 * kind takes a Triple of session, focus and last query and drives the StorefrontPresenter view
 * according to which search context the focus matches.
 */
package app.products;

import java.util.List;
import java.util.Objects;

import swiftly.data.UserFocus;
import app.product.Catalog;
import product.search.ProductSearchResultWrapper;
import io.reactivex.functions.Consumer;
import session.SessionInfo;
import app.storefront.StoreContract;
import app.storefront.StorefrontPresenter;
import kotlin.Pair;
import kotlin.Triple;

// kind 0: product search results, 1: taxonomy node results, 2: search context switch
public final class ChainSearchConsumer implements Consumer {
    public final int kind;
    public final String userId;
    public final Object owner;
    public final String chainId;
    public final String searchKey;

    /**
     * Fixes kind at 2, so accept always takes the default branch; callers pass their values in the
     * positions that branch reads them back from.
     */
    public ChainSearchConsumer(final String userId, final StorefrontPresenter owner, final String chainId, final String searchKey) {
        this.kind = 2;
        this.userId = userId;
        this.owner = owner;
        this.chainId = chainId;
        this.searchKey = searchKey;
    }

    /**
     * Only kinds 0 and 1 fit this owner, because any other value reaches the default branch, whose
     * cast of owner to StorefrontPresenter throws ClassCastException.
     */
    public ChainSearchConsumer(final ProductsNavigator owner, final String userId, final String chainId, final String searchKey, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.userId = userId;
        this.chainId = chainId;
        this.searchKey = searchKey;
    }

    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            case 0: {
                final ProductsNavigator navigator = (ProductsNavigator) this.owner;
                final Pair pair = (Pair) o;
                final ProductSearchResultWrapper result = (ProductSearchResultWrapper) pair.getFirst();
                final List products = (List) pair.getSecond();
                // The result is saved before the emptiness check, so a search that found no
                // products is still stored.
                navigator.searchResultStore.saveSearchResult(this.userId, this.chainId, result);
                // The emptiness test uses the list in the second slot, not anything inside the
                // wrapper, and the report carries the wrapper's metadata.
                if (products.isEmpty()) {
                    navigator.emptyResultReporter.report(this.userId, this.chainId, this.searchKey, result.getMetadata());
                }
                return;
            }
            case 1: {
                final ProductsNavigator navigator = (ProductsNavigator) this.owner;
                final Pair pair = (Pair) o;
                final Catalog catalog = (Catalog) pair.getFirst();
                // Unlike kind 0, nothing is saved here; the Catalog only supplies metadata for the
                // empty report.
                if (((List) pair.getSecond()).isEmpty()) {
                    navigator.emptyResultReporter.report(this.userId, this.chainId, this.searchKey, catalog.getMetadata());
                }
                return;
            }
            default: {
                // In this kind the fields hold the store and product search context ids and the query
                final String storeSearchContextId = this.userId;
                final StorefrontPresenter presenter = (StorefrontPresenter) this.owner;
                final String query = this.chainId;
                final String productSearchContextId = this.searchKey;
                final Triple triple = (Triple) o;
                final SessionInfo session = (SessionInfo) triple.getFirst();
                final UserFocus focus = (UserFocus) triple.getSecond();
                final String lastQuery = (String) triple.getThird();
                final String contextId = focus.contextId;
                // Objects.equals tolerates a null contextId; a focus matching neither id leaves
                // the view and states untouched.
                if (Objects.equals(contextId, storeSearchContextId)) {
                    presenter.view.openStoreSearch(session.chainId, query);
                } else if (Objects.equals(contextId, productSearchContextId)) {
                    final StoreContract.View view = presenter.view;
                    final String sessionChainId = session.chainId;
                    final String sessionUserId = session.userId;
                    // Restoring uses lastQuery from the emitted Triple, while the open call just
                    // after uses the query captured at construction.
                    view.restoreProductSearch(sessionChainId, sessionUserId, lastQuery);
                    presenter.view.openProductSearch(session.chainId, query);
                    final StoreContract.State state = new StoreContract.State(null, 0, null, null, null, null, false, null, null, false,
                            Boolean.FALSE, null, null, 7167);
                    // A new state is emitted only in the product search branch, after both view
                    // calls.
                    presenter.states.onNext(state);
                }
                return;
            }
        }
    }
}

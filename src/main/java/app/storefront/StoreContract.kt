/*
 * Declares the store screen's contract as nested types: the presenter operations it can call, the
 * StoreView commands, and the Event snapshot that a StoreEventCollector merges. Event carries
 * optional updates, among them a StoreUpdate and a StoreAction from the sealed hierarchies
 * declared at the end. StoreView is also a ReadyEventSource of Event, and StorePresenter is also a
 * SessionManager. The companion holds the default loading state and the store search context id.
 */
package app.storefront

import swiftly.data.LoadingState
import swiftly.data.Mergeable
import swiftly.data.UserFocus
import app.session3.ReadyEventSource
import app.session3.SessionManager
import app.product.Section
import app.store.FavoriteStoreRepository.StoreIdChange
import app.store2.StoreSummary
import app.versioncheck.AppVersionDomainModel.CheckAppVersionResult
import com.caltano.feature.products.ui.android.FilterProductView.FilterGroup
import product.search.AdRefs
import product.search.LookupKey
import product.search.SearchHistoryMatch
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface StoreContract {
    companion object {
        /**
         * Default of Event.loadingState, so an Event built without a loading state carries 0.
         */
        val DEFAULT_LOADING_STATE = 0

        /** The store locator's search context (res/values/toolbar.xml's swiftly_framework_search_context_ids). */
        const val STORE_SEARCH_CONTEXT_ID = "store_search"
    }

    /**
     * A null value is still a conclusive update, yet getStore returns null for it just as it does
     * for any other StoreUpdate subtype.
     */
    data class ConclusiveFavoriteStoreUpdate(
        val value: StoreSummary?
    ): StoreUpdate()

    /**
     * Operations the store screen calls on its interactor; Single, Observable and Completable are the stream types
     * returned.
     */
    interface StorePresenter: SessionManager {

        fun observeLoggedIn(): Single<Boolean>

        fun observeStoreSearch(): Observable<AdRefs>

        fun observeSearchResults(): Observable<StoreIdChange>

        fun observeSearchHistory(): Observable<LookupKey>

        fun selectProductFilter(selectProductFilter: String): Unit

        fun setFavoriteStore(storeId: String, name: String): Unit

        fun getStoreForUser(userId: String): Single<StoreSummary>

        fun fetchStoreAt(index: Int, userFocus: UserFocus): Single<UserFocus>

        fun selectStore(userId: String): Unit

        fun observeStoreChanges(): Observable<CheckAppVersionResult>

        fun setUserFocus(name: String, userFocus: UserFocus?): Unit

        fun setStoreName(id: String, name: String): Unit

        fun updateStoreFilters(
            id1: String, id2: String, searchFilters: Map<String, Any?>
        ): Unit

        fun saveStoreList(
            id1: String, id2: String, id3: String, storeList: List<Section>
        ): Unit

        fun trackSearch(id1: String, id2: String, id3: String): Unit

        fun observeEvents(): Single<CheckAppVersionResult>

        fun removeFavoriteStore(userId: String): Unit

        fun clearLoyaltyData(userId: String): Unit

        fun searchProducts(
            userId: String, searchFilters: String, searchId: String,
            offsetLimit: Int?, storeId: Boolean
        ): Single<List<Section>>

        fun observeCompletion(): Completable

        fun addToSearchHistory(id1: String, id2: String): Unit

        fun isLoggedIn(id1: String, id2: String, id3: Boolean): Single<Boolean>

        fun loadProducts(userId: String, searchContextId: String, searchSuggestionsId: String): Single<List<Section>>

        fun fetchSearchHistory(userId1: String, userId2: String): Single<List<SearchHistoryMatch>>

        fun clearSignUp(): Completable
    }

    /**
     * Built with defaults it means no bottom sheet, no identifier and no filter groups; data-class
     * equality decides whether StoreStateMerger.unmerge drops it.
     */
    data class ShowProductFilterAndSort(
        val showBottomSheet: Boolean = false,
        val identifier: String? = null,
        val productFilters: List<FilterGroup>? = null,
    )

    /**
     * StoreStateMerger implements this with merge and unmerge over whole Event values.
     */
    interface StoreEventCollector: Mergeable<Event> {}

    /**
     * StoreStateMerger keeps the other event's value when a field here is null, ORs the two
     * non-null boolean flags, and sets showSoftKeyboard and stagedSearchTerm to null in any result
     * it builds.
     */
    data class Event(
        val loggedInStateUpdate: Boolean? = null,
        override val loadingState: Int = DEFAULT_LOADING_STATE,
        val storeSummaryUpdate: StoreUpdate? = null,
        val showExternalContent: StoreAction? = null,
        val userFocusUpdate: UserFocus? = null,
        val showProductFilterAndSort: ShowProductFilterAndSort? = null,
        val showSkipLoginConfirmation: Boolean = false,
        val revealContentLoggedIn: Boolean? = null,
        val inboxMessageCountUpdate: Int? = null,
        val navigateBack: Boolean = false,
        val showSoftKeyboard: Boolean? = null,
        val versionCheckUpdate: Int? = null,
        val stagedSearchTerm: String? = null
    ): LoadingState {

    }

    /**
     * StoreViewDelegate implements every command here by forwarding it to another StoreView.
     */
    interface StoreView: ReadyEventSource<Event> {
        fun showFocus(defaultUserFocus: UserFocus, globalSearchContextId: String): Unit
        fun showProducts(products: List<Section>?, products2: String?): Unit
        fun showStoreSearch(index: Int, useFocus: UserFocus?, userFocusArg: String?, name: String?): Unit
        fun setLoadingState(loadingState: Int): Unit
        fun showError(message: String?): Unit
        fun showUserFocus(userFocus: UserFocus?): Unit
        fun showStoreDetails(userFocus1: String?, userFocus2: UserFocus?, userFocusArg: String?): Unit
        fun navigateBack(): Unit

        fun showFilters(products: Map<String, String>?, products2: String?): Unit
        /**
         * StoreViewDelegate forwards this at most once per delegate, counting only calls that
         * returned.
         */
        fun completeAccountCreation(userId: Long, accountCreationSuccessUserFocusModification: (UserFocus) -> UserFocus, transitionDuration: Long): Unit
        fun showStoreSearchResults(searchId: String?, defaultUserFocus: UserFocus, storeSearchContextId: String, productSearchContextId: String): Unit
        fun showEmpty()
        fun hideLoading()
        fun showSoftKeyboard()
        fun showLoading()
        fun showSplash()
        fun showStagedSearchTerm(text: String?)
        fun submitSearch(term: String)
        /** Whether the toolbar's box searches stores: its focus is the store locator's search context. */
        fun searchesStores(): Boolean
        fun requestSkipLogin()
        fun confirmSkipLogin()
    }

    /**
     * storeToShow defaults to null, so ShowStoreSearch() carries no store.
     */
    data class ShowStoreSearch(
        val storeToShow: StoreSummary? = null
    ): StoreAction()

    /**
     * Singletons, so two events holding the same one count as equal and unmerge clears it.
     */
    object ReloadStoreSearch: StoreAction()

    object DismissStoreSearch: StoreAction()

    /**
     * Actions travel in Event.showExternalContent; the subtypes declared here are ShowStoreSearch,
     * ReloadStoreSearch and DismissStoreSearch.
     */
    sealed class StoreAction {

    }

    sealed class StoreUpdate {
        /**
         * Returns the value of a ConclusiveFavoriteStoreUpdate and null for any other subtype, so
         * a null result can mean either case.
         */
        fun getStore(): StoreSummary? {
            return if (this is ConclusiveFavoriteStoreUpdate) {
                this.value
            } else {
                null
            }
        }
    }


}

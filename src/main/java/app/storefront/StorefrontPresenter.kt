package app.storefront

import swiftly.data.UserFocus
import app.product.Section
import app.store2.StoreSummary
import app.storefront.StoreContract.Event
import app.store.FavoriteStoreRepository
import app.support.ProductMappers
import app.versioncheck.AppVersionDomainModel
import com.caltano.feature.products.ui.android.FilterProductView.FilterChip
import com.caltano.feature.products.ui.android.FilterProductView.FilterGroup
import compatibility.KxsCompatibilityCheckResult
import com.caltano.feature.identity.azureb2c.app.android.rx.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE
import com.caltano.feature.identity.azureb2c.app.android.rx.confirmableAuthWorkflowComplete
import io.reactivex.Observable
import legacytoken.DeviceKeys
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import logging.Logger2
import logging.logException
import session.SessionInfo
import session.UserSessionContext

/**
 * The main screen's view: every screen action becomes a [StoreContract.Event] on [eventSubject];
 * the interactor serves the session lookups its stream steps make.
 */
class StorefrontPresenter(storePresenter: StoreContract.StorePresenter): StoreContract.StoreView {
    @JvmField
    val interactor: StoreContract.StorePresenter = storePresenter

    @JvmField
    val eventSubject: PublishSubject<Event> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    /** The toolbar's focus on show (the destination's), whose search context tells a store search from a product search. */
    private var userFocus: UserFocus? = null

    override fun eventObservable(): Observable<Event> = eventSubject

    /**
     * Follows the session: the one at hand and each change after it sends the logged-in state
     * (the anonymous session counts as logged in), and a completed confirmable sign-in or sign-up
     * sends logged in and reveals the content.
     */
    override fun onReady() {
        interactor.sessionInfo().toObservable().concatWith(interactor.sessionChangedObservable())
            .concatMapSingle { session -> interactor.currentBaseUrl().flatMap { baseUrl -> isLoggedIn(session, baseUrl) } }
            .subscribe({ loggedIn -> eventSubject.onNext(Event(loggedInStateUpdate = loggedIn)) }, { logException(it) })
            .addTo(disposables)
        // The workflow's flag is kept in the context it is written to (the signed-out user's), not the new user's.
        interactor.userSessionContextUpdateObservable()
            .filter { it.hasChanged(UserSessionContext.KEY_AZUREB2C_CONFIRMABLE_AUTH_WORKFLOW_COMPLETE) && it.current.confirmableAuthWorkflowComplete() == true }
            .subscribe({ eventSubject.onNext(Event(loggedInStateUpdate = true, revealContentLoggedIn = true)) }, { logException(it) })
            .addTo(disposables)
        // An anonymous shopper's request to sign in or up (the rewards prompt) leaves anonymous mode.
        interactor.userSessionContextUpdateObservable()
            .filter { it.hasChanged(DeviceKeys.ANONYMOUS_REQUEST) && !it.wasRemoved(DeviceKeys.ANONYMOUS_REQUEST) }
            .concatMapCompletable { interactor.updateAnonymousMode(false) }
            .subscribe({}, { logException(it) })
            .addTo(disposables)
        // The version check: a version no longer compatible asks for the forced upgrade (1), an
        // upgrade the backend recommends for the recommended one (2).
        interactor.observeStoreChanges()
            .subscribe({ result ->
                val answer = (result as? AppVersionDomainModel.Success)?.data?.result as? KxsCompatibilityCheckResult
                val upgrade = if (answer == null) null else if (!answer.isCompatible) 1 else if (answer.isUpgradeRecommended) 2 else null
                upgrade?.let { eventSubject.onNext(Event(versionCheckUpdate = it)) }
            }, { logException(it) })
            .addTo(disposables)
        interactor.observeEvents().subscribe({}, { logException(it) }).addTo(disposables)
        // The store selector shows the user's store: the one at hand with each session, then each
        // change of it. A signed-in user with no store yet gets the profile's home store as the
        // favorite store (the interactor's favorite-store load), whose change then shows.
        interactor.sessionInfo().toObservable().concatWith(interactor.sessionChangedObservable())
            .concatMapMaybe { session ->
                interactor.getStoreForUser(session.userId).toMaybe()
                    .doOnError { if (ProductMappers.isUuid(session)) interactor.updateStoreFilters(session.userId, session.chainId, emptyMap()) }
                    .onErrorComplete()
            }
            .subscribe({ store -> showStore(store) }, { logException(it) })
            .addTo(disposables)
        interactor.observeSearchResults().ofType(FavoriteStoreRepository.FavoriteStoreIdChange::class.java)
            .subscribe({ change -> showStore(change.current) }, { logException(it) })
            .addTo(disposables)
        // A filter and sort request (a product list's filter button) opens the filter and sort
        // sheet with the filters its identifier offers, the selected ones checked; the request is
        // then cleared, so the same request opens the sheet again.
        interactor.observeStoreSearch()
            .concatMapSingle { request ->
                interactor.sessionInfo().flatMap { session -> filterGroups(session, request.adId) }.map { request to it }
            }
            .subscribe({ (request, groups) ->
                interactor.selectStore(request.adRef)
                eventSubject.onNext(Event(showProductFilterAndSort = StoreContract.ShowProductFilterAndSort(true, request.adId, groups)))
            }, { logException(it) })
            .addTo(disposables)
    }

    /**
     * The filter groups of [identifier]: each filter it offers, with a chip per entry, checked when
     * the selected filter of the same type holds that entry. With a store, the selection holds the
     * in-stock filter. Filters that can't be read count as none.
     */
    private fun filterGroups(session: SessionInfo, identifier: String): Single<List<FilterGroup>> =
        interactor.getStoreForUser(session.userId).map { it.number }.onErrorReturnItem(Int.MIN_VALUE)
            .flatMap { storeNumber ->
                Single.zip(
                    interactor.loadProducts(session.userId, session.chainId, identifier).onErrorReturnItem(emptyList()),
                    interactor.searchProducts(session.userId, session.chainId, identifier, storeNumber, true).onErrorReturnItem(emptyList()),
                    BiFunction<List<Section>, List<Section>, List<FilterGroup>> { available, selected ->
                        available.map { section ->
                            val chosen = selected.firstOrNull { it.type == section.type }?.items.orEmpty()
                            // Chips match on the entry, so a changed count keeps a chip checked.
                            val chips = section.items.map { entry ->
                                FilterChip.Data(chosen.any { it.entry == entry.entry }, entry.entry, entry.count, entry.entry)
                            }
                            FilterGroup.Data(chips, false, section.name, section.type)
                        }
                    })
            }

    private fun showStore(store: StoreSummary) {
        eventSubject.onNext(Event(storeSummaryUpdate = StoreContract.ConclusiveFavoriteStoreUpdate(store)))
    }

    /**
     * The toolbar's search: on the store locator the term is the user's store search query (a place
     * or zip), which the locator searches; elsewhere it goes into the user's search history, which
     * the product search screen follows and searches.
     */
    override fun submitSearch(term: String) {
        val searchesStores = searchesStores()
        interactor.sessionInfo()
            .subscribe({ session ->
                if (searchesStores) interactor.setFavoriteStore(session.userId, term) else interactor.addToSearchHistory(session.userId, term)
            }, { logException(it) })
            .addTo(disposables)
    }

    override fun searchesStores() = userFocus?.searchContextId == StoreContract.STORE_SEARCH_CONTEXT_ID

    /** The toolbar's "Skip": only a session that is not signed in yet ("unknown") is asked to confirm. */
    override fun requestSkipLogin() {
        interactor.sessionInfo()
            .subscribe({ session ->
                if (session.userId == "unknown") {
                    eventSubject.onNext(Event(showSkipLoginConfirmation = true))
                } else {
                    Logger2.log("attempted skip login and registration when not unknown user", null)
                }
            }, { logException(it) })
            .addTo(disposables)
    }

    /** Goes on without an account: the anonymous session, which counts as logged in. */
    override fun confirmSkipLogin() {
        interactor.updateAnonymousMode(true).onErrorComplete().subscribe().addTo(disposables)
    }

    /** Anonymous counts as logged in without a call, a user id asks the interactor, any other is logged out. */
    private fun isLoggedIn(session: SessionInfo, baseUrl: String): Single<Boolean> = when {
        ProductMappers.isAnonymous(session) -> Single.just(true)
        ProductMappers.isUuid(session) -> interactor.isLoggedIn(session.userId, baseUrl, true)
        else -> Single.just(false)
    }

    override fun onUnready() {
        disposables.clear()
    }

    override fun showFocus(defaultUserFocus: UserFocus, globalSearchContextId: String) {
        eventSubject.onNext(Event(userFocusUpdate = defaultUserFocus))
    }

    /**
     * The filter and sort sheet's "See results": [products] become the selected filters of the
     * identifier [products2] (the screen showing it searches again with them), and the sheet closes.
     */
    override fun showProducts(products: List<Section>?, products2: String?) {
        interactor.sessionInfo()
            .subscribe({ session ->
                interactor.saveStoreList(session.userId, session.chainId, products2!!, products!!)
                eventSubject.onNext(Event(showProductFilterAndSort = StoreContract.ShowProductFilterAndSort(false)))
            }, { logException(it) })
            .addTo(disposables)
    }

    override fun showStoreSearch(index: Int, useFocus: UserFocus?, userFocusArg: String?, name: String?) {
        eventSubject.onNext(Event(showExternalContent = StoreContract.ShowStoreSearch(null), userFocusUpdate = useFocus))
    }

    override fun setLoadingState(loadingState: Int) {
        eventSubject.onNext(Event(loadingState = loadingState))
    }

    override fun showError(message: String?) {
        // No event field carries an error; the screen shows it through its loading state.
        eventSubject.onNext(Event(loadingState = StoreContract.DEFAULT_LOADING_STATE))
    }

    override fun showUserFocus(userFocus: UserFocus?) {
        this.userFocus = userFocus
        eventSubject.onNext(Event(userFocusUpdate = userFocus))
    }

    override fun showStoreDetails(userFocus1: String?, userFocus2: UserFocus?, userFocusArg: String?) {
        eventSubject.onNext(Event(userFocusUpdate = userFocus2))
    }

    override fun navigateBack() {
        eventSubject.onNext(Event(navigateBack = true))
    }

    /** A product list's filter button: a filter and sort request for its identifier [products2], which opens the sheet. */
    override fun showFilters(products: Map<String, String>?, products2: String?) {
        products2?.let { interactor.selectProductFilter(it) }
    }

    override fun completeAccountCreation(userId: Long, accountCreationSuccessUserFocusModification: (UserFocus) -> UserFocus, transitionDuration: Long) {
        eventSubject.onNext(Event(loggedInStateUpdate = true, revealContentLoggedIn = true))
    }

    override fun showStoreSearchResults(searchId: String?, defaultUserFocus: UserFocus, storeSearchContextId: String, productSearchContextId: String) {
        eventSubject.onNext(Event(showExternalContent = StoreContract.DismissStoreSearch, userFocusUpdate = defaultUserFocus))
    }

    /**
     * The store selector's click (StoreRefreshInvoker): store search, around the user's store, or
     * with no store when the user has none.
     */
    override fun showEmpty() {
        interactor.sessionInfo().flatMap { session -> interactor.getStoreForUser(session.userId) }
            .subscribe(
                { store -> eventSubject.onNext(Event(showExternalContent = StoreContract.ShowStoreSearch(store))) },
                { eventSubject.onNext(Event(showExternalContent = StoreContract.ShowStoreSearch(null))) },
            )
            .addTo(disposables)
    }

    override fun hideLoading() {
        eventSubject.onNext(Event(loadingState = StoreContract.DEFAULT_LOADING_STATE))
    }

    override fun showSoftKeyboard() {
        eventSubject.onNext(Event(showSoftKeyboard = true))
    }

    override fun showLoading() {
        eventSubject.onNext(Event(loadingState = 1))
    }

    override fun showSplash() {
        eventSubject.onNext(Event(loggedInStateUpdate = false))
    }

    override fun showStagedSearchTerm(text: String?) {
        eventSubject.onNext(Event(stagedSearchTerm = text))
    }
}

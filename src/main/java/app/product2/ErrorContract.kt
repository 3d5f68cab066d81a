/*
 * Declares the types of an error screen: a view state that carries a loading value and error
 * fields, a merger for that state, an interactor for data and tracking calls, and a presenter that
 * emits the states as an event source. The presenter interface can show an error as a message or
 * as a dialog, built from string labels, and can dismiss it.
 */
package app.product2

import swiftly.data.LoadingState
import swiftly.data.Mergeable
import app.product.HeroSection
import session.SessionState
import app.session3.EventSource
import app.session3.SessionManager
import app.store.StoreContract.StoreState
import product.search.ProductUpdate as StoreStatus
import io.reactivex.Observable
import io.reactivex.Single

interface ErrorContract {
    /**
     * Extends LoadingState, so every error state also carries a loading value, which
     * ErrorStateMerger combines with mergeLoadingState.
     */
    interface ErrorViewState : LoadingState {
        val errorDetail : String?
        val errorData : HeroSection?
        val isRetryable : Boolean
        val isDismissible : Boolean
        val isBlocking: Boolean
        val error : Error?
        val errorMessage : String?
        val errorTitle : String?
        val hideError : Boolean
        val showNoNetworkError : Boolean
        val showServiceError : Boolean
        val showUnknownError : Boolean
        val hasErrorDetails : Boolean
        val isDismissed : Boolean
    }

    interface ErrorStateMerging : Mergeable<ErrorViewState>

    interface ErrorInteractor : SessionManager {
        fun fetchResultCount(selectedSection : String, urlQuery : String) : Single<Int>

        fun trackError(
            screenName : String,
            mobileEvent : String,
            productPos : Int?,
            searchQuery : String?,
            analyticsStore : String?,
            analyticsRequestId : String?,
            adsSiteId : String?,
            adsNetworkId : String?,
        )

        fun observeStoreStatus() : Observable<StoreStatus>

        fun productSyncEventObservable() : Observable<SessionState>

        fun productSelectedObservable() : Observable<StoreState>
    }
    interface ErrorPresenter : EventSource<ErrorViewState> {
        fun showErrorMessage(
            errorType : String,
            errorTitle : String?,
            errorMessage : String,
            errorPrimaryButtonLabel : String,
            errorSecondaryButtonLabel : String)
        fun showErrorDialog(
            errorType : String,
            errorTitle : String?,
            errorMessage : String,
            errorPrimaryButtonLabel : String,
            errorSecondaryButtonLabel : String)
        fun dismissError()
    }

    /**
     * type is an int code; title and message default to null, so an Error can be built from its
     * type alone.
     */
    data class Error(
        val type : Int,
        val title : String? = null,
        val message : String? = null
    )

    companion object {
        /**
         * Same value as ProductContract.DEFAULT_LOADING_STATE.
         */
        const val DEFAULT_LOADING_STATE = 0
    }
}

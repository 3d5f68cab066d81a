package accountflow

import profile.ProfileContract
import app.identity.AuthAction
import app.session3.SessionManager
import app.store2.LatLong
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import app.store2.StoreSummary
import com.caltano.feature.identity.UserProfile
import session.SessionInfo
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Contract of the account screen.
 */
interface AccountContract {

    /**
     * What the account presenter asks of the app: the session, the signed-in user's profile
     * changes, the action behind an account item's link, and the sign-in or sign-up request.
     */
    interface AccountRepository : SessionManager, ProfileContract.ProfileActions {
        /**
         * Records that the user asked to sign in (2) or sign up (1).
         */
        fun setLoadingState(authInProgress: Int)

        fun loadAdDetails(link: String): Single<AuthAction.Action>

        fun userProfileObservable(): Observable<UserProfileDataSource.Change>

        fun fetchUserProfile(userId: String, phone: Boolean): Single<UserProfile>

        fun getStoreForUser(userId: String): Single<StoreSummary>

        /** Fetches the session user's profile again from the backend. */
        fun refreshSession()

        /** The address of the session user's store. */
        fun storeAddressFlow(): Single<String> =
            sessionInfo().flatMap { getStoreForUser(it.userId) }.map { it.addressLine1 }

        /** A change of session (sign-in, sign-out, another store) that the screen loads again on. */
        fun accountStateObservable(): Observable<SessionInfo> = sessionChangedObservable()

        fun refreshUserProfile() = refreshSession()
    }

    /**
     * What the account screen's view model and the presenter behind it both answer: the screen's
     * lifetime, its state stream, and the user's actions. The presenter and the view model each
     * implement the part they act on; the rest does nothing.
     */
    interface AccountViewActions {
        fun onReady() {}
        fun onUnready() {}
        fun eventObservable(): Observable<ViewState>
        fun onClose() {}
        /** A retry and a pull to refresh both load the screen again. */
        fun onRetry() = refresh()
        fun onRefresh() = refresh()
        fun onContinue() {}
        fun onCancel() {}
        fun onLinkClicked(accountItemId: String) {}
        fun userRequestedSignUp() {}
        fun refresh() {}
        fun onSignInRequested() {}
        fun loadProfile() {}
        fun resetState() {}
    }

    /**
     * One state of the screen. loading is the id of the load running (1 a refresh, 2 the first
     * load), -1 when none runs; the fields are null when the state does not change them.
     */
    data class ViewState(
        val loading: Int? = null,
        val profile: KnownUserInfo? = null,
        val session: AnonymousUserInfo? = null,
        val navigation: Action? = null,
        val adItem: AdItem? = null,
        val adPreviewsEnabled: Boolean? = null,
        val storeAddress: String? = null,
        val error: Boolean? = null,
    )

    /** A signed-in user's profile rows. */
    data class KnownUserInfo(
        val firstName: String,
        val lastName: String,
        val email: String,
        val phoneNumber: String,
        val storeAddress: String,
    )

    /** A session without a signed-in user: only the store row. */
    data class AnonymousUserInfo(val storeAddress: String)

    /** Where an account item leads; AccountScreen hands each to the navigator once. */
    sealed class Action
    object CancelAction : Action()
    object ContinueAction : Action()
    data class ShowStoreSearch(val latLong: LatLong?, val storeId: String?) : Action()
    data class ShowCustomLink(val url: String) : Action()
    object BackAction : Action()
    object RetryAction : Action()
    object DismissAction : Action()

    /** The ad-previews dialog's content. */
    sealed class AdItem
    object EmptyAdItem : AdItem()
    data class AdTokenDialog(val token: String) : AdItem()
}

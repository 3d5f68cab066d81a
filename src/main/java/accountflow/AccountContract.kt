package accountflow

import app.identity.AuthAction
import app.session3.SessionManager
import com.caltano.feature.identity.data.rx.UserProfileDataSource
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
    interface AccountRepository : SessionManager {
        /**
         * Records that the user asked to sign in (2) or sign up (1).
         */
        fun setLoadingState(authInProgress: Int)

        fun loadAdDetails(link: String): Single<AuthAction.Action>

        fun userProfileObservable(): Observable<UserProfileDataSource.Change>
    }
}

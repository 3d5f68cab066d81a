package profile

import ads.context.ContextToken
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The profile side of the app's interactor (IdentityFacade): the ad context the user browses under,
 * the confirmable auth workflow's completion and the anonymous user's pending sign-up or sign-in
 * request.
 */
interface ProfileContract {
    interface ProfileActions {
        fun adContextId(): Single<String>

        fun adContextObservable(): Observable<ContextToken>

        fun clearFavoriteStore()

        fun getAuthWorkflowCompletion(): Single<Boolean>

        fun fetchAnonymousRequestCount(): Single<Int>

        fun clearAnonymousRequest()
    }
}

package app.identity

import session.SessionState
import app.rx.DefaultSubscriber
import app.store.ChainRepository
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.tracking.FieldFactory
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import rl.Schedulers

class AnalyticsTracker(
    val profileRepository: FavoriteStoreRepository,
    val dataSource: CachingUserProfileDataSource,
    val addressSource: ChainRepository
) : EventTracker {

    val trackingSubject = sl.a_2<SessionState>()

    override fun track(userId: String, chainId: String, extras: Map<String, Any?>) {
        // The user and chain ids are added last and so replace same-named keys in extras.
        val trackingExtras = extras + mapOf(
            "extra_user_id" to userId,
            "extra_chain_id" to chainId
        )
        // Reads the cached profile without forcing a refresh.
        val profile = dataSource.fetchUserProfile(userId, false).t(Schedulers.c)
        // Resolves the store for the chain from the profile and saves it as the favorite store.
        val store = il.i_2<UserProfile, StoreSummary>(profile) { userProfile ->
            addressSource.findStore(chainId, userProfile)
        }
        // The resulting completable is subscribed at once, so each call starts its own work.
        FieldFactory.track(
            il.j_2<StoreSummary>(store) { summary ->
                profileRepository.updateFavoriteStore(userId, chainId, summary)
            },
            trackingSubject,
            1,
            trackingExtras
        ).b(DefaultSubscriber.create())
    }
}

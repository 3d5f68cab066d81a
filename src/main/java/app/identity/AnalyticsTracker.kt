/*
 * Records a favorite-store update for a user and chain. It loads the user's profile, looks up the
 * chain's store for that profile, saves that store as the favorite, and hands this chain to
 * FieldFactory.track with the tracking subject and extras. The chain is built and subscribed
 * inside track, so the call returns before the work finishes.
 */
package app.identity

import session.SessionState
import app.rx.DefaultSubscriber
import app.store.ChainRepository
import app.store.FavoriteStoreRepository
import app.store2.StoreSummary
import app.tracking.FieldFactory
import com.caltano.feature.identity.UserProfile
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class AnalyticsTracker(
    val profileRepository: FavoriteStoreRepository,
    val dataSource: CachingUserProfileDataSource,
    val addressSource: ChainRepository
) : EventTracker {

    val trackingSubject = PublishSubject.create<SessionState>()

    override fun track(userId: String, chainId: String, extras: Map<String, Any?>) {
        // On a duplicate key, the user and chain ids replace any value passed in extras.
        val trackingExtras = extras + mapOf(
            "extra_user_id" to userId,
            "extra_chain_id" to chainId
        )
        val profile = dataSource.fetchUserProfile(userId, false).subscribeOn(Schedulers.io())
        val store = SingleFlatMap<UserProfile, StoreSummary>(profile) { userProfile ->
            addressSource.findStore(chainId, userProfile)
        }
        FieldFactory.track(
            SingleFlatMapCompletable<StoreSummary>(store) { summary ->
                profileRepository.updateFavoriteStore(userId, chainId, summary)
            },
            trackingSubject,
            1,
            trackingExtras
        ).subscribe(DefaultSubscriber.create())
    }
}

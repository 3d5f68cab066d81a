package identity

import android.content.Context
import androidx.datastore.rxjava2.RxDataStore
import app.catalog.LookupCallable
import com.caltano.feature.identity.data.rx.android.IdentityRxTransformer
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleFromCallable
import session.SessionInfo
import subscribers.userProviderLoader
import app.taxonomy.TaxonomyTree
import taxonomysource.TaxonomySource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class SessionRepository(
    context: Context,
    sessionInfoChangeObservable: Observable<SessionInfo>,
    private val storage: TaxonomySource.ExpiryCheck
) : TaxonomySource.RemoteTaxonomySource {

    private val context = context.applicationContext

    private val cache: MutableMap<String, RxDataStore<TaxonomyCache>> = mutableMapOf()

    init {
        sessionInfoChangeObservable
            .distinctUntilChanged(SessionInfo::hasChangedTaxonomyRelevantValues)
            .flatMapCompletable(TaxonomyCacheLoader(this, 0))
            .subscribe(userProviderLoader())
    }

    internal fun buildKey(chainId: String, siteId: String) = "$chainId-$siteId"

    internal fun loadSessions(
        userId: String,
        chainId: String,
        siteId: String
    ): Single<RxDataStore<TaxonomyCache>> =
        SingleDoOnError(
            SingleFromCallable(LookupCallable(this, userId, chainId, siteId))
                .subscribeOn(Schedulers.single()),
            TaxonomyErrorLogger
        )

    override fun submitNodeSelection(
        userId: String,
        chainId: String,
        taxonomyId: String,
        tree: TaxonomyTree
    ): Completable =
        SingleFlatMapCompletable(loadSessions(userId, chainId, taxonomyId), TaxonomyStoreMapper(tree, 0))

    override fun fetchNodeDetails(
        userId: String,
        chainId: String,
        taxonomyId: String
    ): Single<TaxonomyTree> =
        SingleFlatMap(
            SingleFlatMap(loadSessions(userId, chainId, taxonomyId), IdentityRxTransformer),
            TaxonomyCacheLoader(this, 1)
        )
}

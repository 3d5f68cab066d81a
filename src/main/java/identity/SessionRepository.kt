package identity

import android.content.Context
import androidx.datastore.rxjava2.RxDataStore
import app.catalog.LookupCallable
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleFromCallable
import session.SessionInfo
import app.rx.loggingObserver
import app.taxonomy.TaxonomyTree
import app.taxonomy4.TaxonomyApi as TaxonomySource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Function
import java.util.concurrent.Callable

internal class SessionRepository(
    context: Context,
    sessionInfoChangeObservable: Observable<SessionInfo>,
    private val storage: TaxonomySource.ExpiryCheck
) : TaxonomySource.RemoteTaxonomySource {

    private val context = context.applicationContext

    private val cache: MutableMap<String, RxDataStore<TaxonomyCache>> = mutableMapOf()

    init {
        sessionInfoChangeObservable
            .distinctUntilChanged { old, new -> !old.hasChangedTaxonomyRelevantValues(new) }
            .flatMapCompletable(TaxonomyCacheLoader(this, 0) as Function<SessionInfo, Completable>)
            .subscribe(loggingObserver())
    }

    internal fun buildKey(chainId: String, siteId: String) = "$chainId-$siteId"

    internal fun loadSessions(
        userId: String,
        chainId: String,
        siteId: String
    ): Single<RxDataStore<TaxonomyCache>> =
        SingleDoOnError(
            SingleFromCallable(LookupCallable(this, userId, chainId, siteId) as Callable<RxDataStore<TaxonomyCache>>)
                .subscribeOn(Schedulers.single()),
            TaxonomyErrorLogger.INSTANCE
        )

    override fun submitNodeSelection(
        userId: String,
        chainId: String,
        taxonomyId: String,
        tree: TaxonomyTree
    ): Completable =
        SingleFlatMapCompletable(loadSessions(userId, chainId, taxonomyId), TaxonomyStoreMapper(tree, 0) as Function<RxDataStore<TaxonomyCache>, Completable>)

    override fun fetchNodeDetails(
        userId: String,
        chainId: String,
        taxonomyId: String
    ): Single<TaxonomyTree> =
        SingleFlatMap(
            loadSessions(userId, chainId, taxonomyId).flatMap { store -> store.data().firstOrError() },
            TaxonomyCacheLoader(this, 1) as Function<TaxonomyCache, Single<TaxonomyTree>>
        )
}

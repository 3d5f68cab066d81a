package identity

import android.content.Context
import app.catalog.LookupCallable
import com.caltano.feature.identity.data.rx.android.IdentityRxTransformer
import il.e_2
import il.i_2
import il.j_2
import il.l_2
import session.SessionInfo
import subscribers.userProviderLoader
import app.taxonomy.TaxonomyTree
import taxonomysource.TaxonomySource
import uk.b_2
import uk.n_2
import uk.w_2

internal class SessionRepository(
    context: Context,
    sessionInfoChangeObservable: n_2<SessionInfo>,
    private val storage: TaxonomySource.ExpiryCheck
) : TaxonomySource.RemoteTaxonomySource {

    private val context = context.applicationContext

    private val cache: MutableMap<String, o3.a_2<TaxonomyCache>> = mutableMapOf()

    init {
        sessionInfoChangeObservable
            .distinctUntilChanged(SessionInfo::hasChangedTaxonomyRelevantValues)
            .flatMapCompletable(TaxonomyCacheLoader(this, 0))
            .b(userProviderLoader())
    }

    internal fun buildKey(chainId: String, siteId: String) = "$chainId-$siteId"

    internal fun loadSessions(
        userId: String,
        chainId: String,
        siteId: String
    ): w_2<o3.a_2<TaxonomyCache>> =
        e_2(
            l_2(LookupCallable(this, userId, chainId, siteId))
                .t(rl.a_2.a),
            TaxonomyErrorLogger
        )

    override fun submitNodeSelection(
        userId: String,
        chainId: String,
        taxonomyId: String,
        tree: TaxonomyTree
    ): b_2 =
        j_2(loadSessions(userId, chainId, taxonomyId), TaxonomyStoreMapper(tree, 0))

    override fun fetchNodeDetails(
        userId: String,
        chainId: String,
        taxonomyId: String
    ): w_2<TaxonomyTree> =
        i_2(
            i_2(loadSessions(userId, chainId, taxonomyId), IdentityRxTransformer),
            TaxonomyCacheLoader(this, 1)
        )
}

/*
 * Builds a TaxonomyRepository by resolving its collaborators from the scope on each invocation;
 * the parameters holder is ignored. The screen density bucket is computed from the scope's Context
 * and normalized by ImageVariant.DensityMapper. It is then passed with the service factory into a
 * TaxonomyRepositoryImpl, which becomes the repository's data source.
 */
package app.di

import android.content.Context
import app.image.graphql.DateRangeFormatter
import app.network2.ServiceFactory
import app.session4.PairSource
import app.taxonomy2.TaxonomyRepositoryImpl
import app.taxonomy2.TaxonomyRepository
import app.taxonomy4.TaxonomyApi as TaxonomyContract
import auth2.ApiErrors
import kotlin.jvm.functions.Function2
import media.ImageVariant
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.Keyed

internal object ImageRepositoryDefinition : Function2<Scope, ParametersHolder, TaxonomyRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): TaxonomyRepository {
        val serviceFactory = scope.get<ServiceFactory>()
        val apiErrors = scope.get<ApiErrors>()
        val headerFactory = scope.get<PairSource>()
        val authorityProvider = scope.get<Keyed>()
        val dispatcherProvider = scope.get<TaxonomyContract.RemoteTaxonomySource>()
        // Resolving Context here means a Context binding must exist in the scope, or the Koin get
        // call fails before the repository is built.
        val density = DateRangeFormatter.getDensityBucket(context = scope.get<Context>())
        return TaxonomyRepository(
            dataSource = TaxonomyRepositoryImpl(
                api = serviceFactory,
                imageDensity = ImageVariant.DensityMapper.normalizeDensity(
                    desiredDensity = density
                )
            ),
            apiErrors = apiErrors,
            menuInfoSource = headerFactory,
            logoutViewModel = authorityProvider,
            remoteSource = dispatcherProvider,
        )
    }
}

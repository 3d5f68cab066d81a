/*
 * Assembles one shared ProductRepositoryImpl from the ApiErrors binding, the network service
 * factory, both taxonomy sources and a screen name resolver. Image density is read from the
 * Context and normalized once, and that same value goes to both the GraphQL repository and the
 * outer repository.
 */
package app.di

import android.content.Context
import ads.render.ScreenNameResolver
import auth2.ApiErrors
import media.ImageVariant
import app.network2.ServiceFactory
import org.koin.dsl.module
import ads.taxonomy.ProductGraphqlRepository
import ads.taxonomy.ProductRepositoryImpl
import app.image.graphql.imageDensity
import app.taxonomy4.TaxonomyApi

val MerchandizingAdsProvider = module {
    single {
        val authorizedRequester = get<ApiErrors>()
        val imageDensity = get<Context>().imageDensity()
        val networkServiceFactory = get<ServiceFactory>()
        val taxonomyCache = get<TaxonomyApi.RemoteTaxonomySource>()
        val taxonomyDataSource = get<TaxonomyApi>()
        val screenNameResolver = ScreenNameResolver(get<Context>())
        // Normalizing here, before either constructor runs, keeps the inner and outer repositories
        // on one density value.
        val density = ImageVariant.DensityMapper.normalizeDensity(imageDensity)
        ProductRepositoryImpl(
            authorizedRequester,
            ProductGraphqlRepository(networkServiceFactory, density),
            density,
            networkServiceFactory,
            taxonomyDataSource,
            taxonomyCache,
            screenNameResolver,
        )
    }
}

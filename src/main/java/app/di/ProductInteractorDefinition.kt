/*
 * Assembles the product facade from thirteen collaborators, each resolved by an explicit type
 * argument rather than inferred from the parameter.
 */
package app.di

import app.ads.AdsMenuComponent
import analytics.hooks.CountSource
import analytics.hooks.SessionContextSource
import app.products.ProductFilterChangeRepository
import app.products.ProductFilterController
import app.products.ProductFilterRepository
import app.products.ProductFilterSortSink
import app.products.ProductSearchResultStore
import app.products.ProductsApi
import app.products.ProductsStore
import app.products.ProductAvailabilityApi
import app.product2.ProductFacade
import app.session3.SessionManager

/**
 * The explicit types matter because several parameter names differ from what they receive:
 * categoryRepository gets ProductsApi, productsRepository a ProductFilterSortSink, storeRepository
 * a ProductSearchResultStore and userStore a SessionContextSource. If any of these types is
 * missing from the container, resolution fails.
 */
internal val ProductInteractorDefinition: SingleDefinition<Any> = {
  ProductFacade(
    sessionManager =
      get<SessionManager>(),
    categoryRepository =
      get<ProductsApi>(),
    productsRepository =
      get<ProductFilterSortSink>(),
    availabilityRepository =
      get<ProductAvailabilityApi>(),
    itemCountStore =
      get<CountSource>(),
    taxonomyInteractor =
      get<AdsMenuComponent>(),
    categoryLoader =
      get<ProductsApi.ProductSessionApi>(),
    fieldFilterRepository =
      get<ProductFilterController>(),
    searchTermRepository =
      get<ProductsStore>(),
    storeRepository =
      get<ProductSearchResultStore>(),
    userStore =
      get<SessionContextSource>(),
    productListRepository =
      get<ProductFilterRepository>(),
    filterChangeRepository =
      get<ProductFilterChangeRepository>(),
  )
}

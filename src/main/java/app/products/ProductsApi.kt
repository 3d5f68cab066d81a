/*
 * Declares the product data sources: one-shot fetches for categories, search results and hero
 * sections, a continuous stream of product updates per store and chain, a nested session API that
 * stores and reloads categories and hero sections and streams their updates, and an ExpiryCheck
 * that judges a start time.
 */
package app.products

import app.product.HeroSection
import app.product.Catalog as ProductCategory
import product.search.ProductUpdate
import app.product.Section
import product.search.ProductUpdate as HeroSectionUpdate
import product.search.MerchandizedProductCategoryInfoUpdate as ProductCategoryUpdate
import product.search.ProductSearchResultWrapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.time.OffsetDateTime

interface ProductsApi {
    /**
     * The only fetch with a nullable userId, and the only one with a pageNumber and a
     * forceRefreshIfNeeded flag.
     */
    fun fetchProductCategory(
        userId: String?,
        chainId: String,
        identifier: String,
        name: String,
        categoryPrefixExclusions: String,
        origin: String,
        serviceTypeField: String,
        serviceTypeValue: String?,
        departmentId: String,
        forceRefreshIfNeeded: Boolean,
        pageNumber: Int,
        maxItemsPerFetch: Int,
        productListingPersonalisationTag: String?,
        storeId: Int?,
        fieldFacets: List<Section>
    ): Single<ProductCategory>

    fun fetchSearchResults(
        chainId: String,
        searchTerm: String,
        category: String,
        storeId: Int?,
        minHitsPerFetch: Int,
        maxItemsPerFetch: Int,
        sort: String,
        productStoreId: String?,
        fieldFacets: List<Section>,
        productUpdate: String?
    ): Single<ProductSearchResultWrapper>

    fun observeProductUpdates(storeId: Int?, chainId: String, minHitsPerFetch: Int, maxItemsPerFetch: Int): Observable<ProductUpdate>

    /**
     * Needs a mix match id and a service type value, which fetchStoreHeroSection does without.
     */
    fun fetchHeroSection(
        chainId: String,
        storeId: Int?,
        productId: String,
        mixMatchId: String,
        origin: String,
        serviceTypeField: String,
        serviceTypeValue: String
    ): Single<HeroSection>

    fun fetchStoreHeroSection(
        storeId: Int?,
        chainId: String,
        productId: String,
        origin: String,
        serviceTypeField: String
    ): Single<HeroSection>

    /**
     * Categories are keyed by user, chain and identifier; hero sections by user, chain and
     * optional store, the same keys ProductFilterChangeRepository uses.
     */
    interface ProductSessionApi {
        fun storeCategory(userId: String, chainId: String, identifier: String, category: ProductCategory): Completable
        fun loadCategory(userId: String, chainId: String, identifier: String): Single<ProductCategory>
        // HeroSectionUpdate is an alias for ProductUpdate, the same type that
        // observeProductUpdates emits.
        fun heroSectionUpdates(): Observable<HeroSectionUpdate>
        fun storeHeroSection(userId: String, chainId: String, storeId: Int?, heroSection: HeroSection): Completable
        fun categoryUpdates(): Observable<ProductCategoryUpdate>
    }

    /**
     * MillisExpiryCheck implements this.
     */
    interface ExpiryCheck {
        fun isStillValid(start: OffsetDateTime): Boolean
    }
}

/*
 * Supplies Moshi with a hand-kept list of JSON adapters for the product GraphQL model types. When
 * Moshi needs an adapter for a type it calls create, which reduces the requested type to its raw
 * class and walks an ordered chain of checks. The first class that matches selects its generated
 * adapter, built with the same Moshi instance and wrapped with nullSafe. Types outside the list
 * yield null, so Moshi moves on to its other factories. The factory keeps no state, so the order
 * of the branches alone decides which adapter a type receives.
 */
package app.products.pricetag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.getRawType
import com.caltano.feature.products.data.graphql.moshi.GraphqlActiveDate
import com.caltano.feature.products.data.graphql.moshi.GraphqlActiveDateJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlActiveThrough
import com.caltano.feature.products.data.graphql.moshi.GraphqlActiveThroughJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlAdTelemetry
import com.caltano.feature.products.data.graphql.moshi.GraphqlAdTelemetryJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedDiscountJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedPrice
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedPriceJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetPercentDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetPercentDiscountJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlFieldFacet
import com.caltano.feature.products.data.graphql.moshi.GraphqlFieldFacetEntry
import com.caltano.feature.products.data.graphql.moshi.GraphqlFieldFacetEntryJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlFieldFacetJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedCost
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedCostJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedDiscountJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedPrice
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedPriceJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedSavings
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedSavingsJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlLegacyPriceTag
import com.caltano.feature.products.data.graphql.moshi.GraphqlLegacyPriceTagJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryData
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryDataJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlMerchandizedProductCategoryQueryResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlPercentDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlPercentDiscountJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceDetail
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceDetailJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceError
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceErrorJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceInfo
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceInfoJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceMoney
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceMoneyJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceResult
import com.caltano.feature.products.data.graphql.moshi.GraphqlPriceResultJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProduct
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeQueryResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductMatchInput
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductMatchInputJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductNotice
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductNoticeJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductQueryResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResultJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchQueryResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSummary
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSummaryJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductTag
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductTagJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchQueryResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductWithMixAndMatchResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsQueryResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsQueryResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsResponse
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsResponseJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsTaxonomyNodePreview
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsTaxonomyNodePreviewJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlPromotion
import com.caltano.feature.products.data.graphql.moshi.GraphqlPromotionJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlRegular
import com.caltano.feature.products.data.graphql.moshi.GraphqlRegularJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlSavingsDetail
import com.caltano.feature.products.data.graphql.moshi.GraphqlSavingsDetailJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlSplitPriceFixedPrice
import com.caltano.feature.products.data.graphql.moshi.GraphqlSplitPriceFixedPriceJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.GraphqlWithAdTelemetry
import com.caltano.feature.products.data.graphql.moshi.GraphqlWithAdTelemetryJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.KeywordSearchFilterInput
import com.caltano.feature.products.data.graphql.moshi.KeywordSearchFilterInputJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.MixAndMatchFilterInput
import com.caltano.feature.products.data.graphql.moshi.MixAndMatchFilterInputJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.ProductCategoryFilterInput
import com.caltano.feature.products.data.graphql.moshi.ProductCategoryFilterInputJsonAdapter
import com.caltano.feature.products.data.graphql.moshi.ProductIdFilterInput
import com.caltano.feature.products.data.graphql.moshi.ProductIdFilterInputJsonAdapter
import java.lang.reflect.Type

/**
 * A singleton with no fields, so concurrent create calls share no mutable state and one instance
 * can serve any number of Moshi instances.
 */
object ProductJsonAdapterFactory : JsonAdapter.Factory {
    /**
     * The annotations set is never read, so a type requested with qualifier annotations gets the
     * same adapter as the bare type. The moshi argument is passed into each adapter constructor,
     * which lets an adapter fetch adapters for its nested field types from the same instance; for
     * nested types listed below, those lookups come back through this method.
     */
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Branches are tested top to bottom and the first true one wins. Each test uses
        // isAssignableFrom on the raw class, so it matches the listed class and any subclass or
        // implementation of it; if a listed class is a supertype of one further down, the lower
        // branch can never be reached, so an entry for a subtype must go above its supertype.
        // getRawType drops generic arguments: a request for List<GraphqlProductSummary> has raw
        // type List, matches nothing and returns null, and Moshi's collection handling then asks
        // again for GraphqlProductSummary, which hits its own branch.
        return when {
            // nullSafe wraps each adapter so that a JSON null reads as a Kotlin null and a null
            // value is written as JSON null, without either reaching the generated adapter.
            GraphqlMerchandizedProductCategoryQueryResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlMerchandizedProductCategoryQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlMerchandizedProductCategoryData::class.java.isAssignableFrom(getRawType(type)) -> GraphqlMerchandizedProductCategoryDataJsonAdapter(moshi).nullSafe()
            // Every branch builds a new adapter instance on each call; this factory caches
            // nothing, so any reuse comes from Moshi keeping the adapters that create returns.
            GraphqlProductsQueryResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductsQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductsResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductsResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductQueryResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductSearchQueryResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductSearchQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductSearchResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductSearchResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductWithMixAndMatchQueryResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductWithMixAndMatchQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductWithMixAndMatchResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductWithMixAndMatchResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductByBarcodeQueryResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductByBarcodeQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlProductByBarcodeResponse::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductByBarcodeResponseJsonAdapter(moshi).nullSafe()
            // A request for GraphqlProductResult is first tested against the twelve classes above,
            // each test false unless GraphqlProductResult extends one of them, and then matches
            // here.
            GraphqlProductResult::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductResultJsonAdapter(moshi).nullSafe()
            GraphqlFieldFacet::class.java.isAssignableFrom(getRawType(type)) -> GraphqlFieldFacetJsonAdapter(moshi).nullSafe()
            GraphqlFieldFacetEntry::class.java.isAssignableFrom(getRawType(type)) -> GraphqlFieldFacetEntryJsonAdapter(moshi).nullSafe()
            GraphqlProductSummary::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductSummaryJsonAdapter(moshi).nullSafe()
            // GraphqlWithAdTelemetry is tested before GraphqlAdTelemetry; swapping the two changes
            // nothing unless one of them is a subtype of the other.
            GraphqlWithAdTelemetry::class.java.isAssignableFrom(getRawType(type)) -> GraphqlWithAdTelemetryJsonAdapter(moshi).nullSafe()
            GraphqlAdTelemetry::class.java.isAssignableFrom(getRawType(type)) -> GraphqlAdTelemetryJsonAdapter(moshi).nullSafe()
            GraphqlProduct::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductJsonAdapter(moshi).nullSafe()
            GraphqlProductNotice::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductNoticeJsonAdapter(moshi).nullSafe()
            GraphqlLegacyPriceTag::class.java.isAssignableFrom(getRawType(type)) -> GraphqlLegacyPriceTagJsonAdapter(moshi).nullSafe()
            GraphqlSavingsDetail::class.java.isAssignableFrom(getRawType(type)) -> GraphqlSavingsDetailJsonAdapter(moshi).nullSafe()
            GraphqlPriceDetail::class.java.isAssignableFrom(getRawType(type)) -> GraphqlPriceDetailJsonAdapter(moshi).nullSafe()
            GraphqlProductTag::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductTagJsonAdapter(moshi).nullSafe()
            // The filter input classes from here through KeywordSearchFilterInput are handled
            // exactly like the response types, so the same wrapped adapter serves toJson when they
            // are written and fromJson when they are read.
            GraphqlProductMatchInput::class.java.isAssignableFrom(getRawType(type)) -> GraphqlProductMatchInputJsonAdapter(moshi).nullSafe()
            ProductCategoryFilterInput::class.java.isAssignableFrom(getRawType(type)) -> ProductCategoryFilterInputJsonAdapter(moshi).nullSafe()
            MixAndMatchFilterInput::class.java.isAssignableFrom(getRawType(type)) -> MixAndMatchFilterInputJsonAdapter(moshi).nullSafe()
            ProductIdFilterInput::class.java.isAssignableFrom(getRawType(type)) -> ProductIdFilterInputJsonAdapter(moshi).nullSafe()
            KeywordSearchFilterInput::class.java.isAssignableFrom(getRawType(type)) -> KeywordSearchFilterInputJsonAdapter(moshi).nullSafe()
            // The price branches that follow are flat, one test per price, discount and savings
            // class; a model class that is not listed here gets no adapter from this factory,
            // falls through to null and is left to Moshi's other factories.
            GraphqlPriceResult::class.java.isAssignableFrom(getRawType(type)) -> GraphqlPriceResultJsonAdapter(moshi).nullSafe()
            GraphqlPromotion::class.java.isAssignableFrom(getRawType(type)) -> GraphqlPromotionJsonAdapter(moshi).nullSafe()
            GraphqlRegular::class.java.isAssignableFrom(getRawType(type)) -> GraphqlRegularJsonAdapter(moshi).nullSafe()
            GraphqlFixedCost::class.java.isAssignableFrom(getRawType(type)) -> GraphqlFixedCostJsonAdapter(moshi).nullSafe()
            GraphqlFixedSavings::class.java.isAssignableFrom(getRawType(type)) -> GraphqlFixedSavingsJsonAdapter(moshi).nullSafe()
            GraphqlPriceInfo::class.java.isAssignableFrom(getRawType(type)) -> GraphqlPriceInfoJsonAdapter(moshi).nullSafe()
            GraphqlPriceError::class.java.isAssignableFrom(getRawType(type)) -> GraphqlPriceErrorJsonAdapter(moshi).nullSafe()
            // The buy-get variants sit above the plain fixed discount, fixed price and percent
            // discount classes; if any of them extends its plain counterpart, this order is what
            // keeps it on its own adapter.
            GraphqlBuyGetFixedDiscount::class.java.isAssignableFrom(getRawType(type)) -> GraphqlBuyGetFixedDiscountJsonAdapter(moshi).nullSafe()
            GraphqlBuyGetFixedPrice::class.java.isAssignableFrom(getRawType(type)) -> GraphqlBuyGetFixedPriceJsonAdapter(moshi).nullSafe()
            GraphqlBuyGetPercentDiscount::class.java.isAssignableFrom(getRawType(type)) -> GraphqlBuyGetPercentDiscountJsonAdapter(moshi).nullSafe()
            GraphqlFixedDiscount::class.java.isAssignableFrom(getRawType(type)) -> GraphqlFixedDiscountJsonAdapter(moshi).nullSafe()
            GraphqlFixedPrice::class.java.isAssignableFrom(getRawType(type)) -> GraphqlFixedPriceJsonAdapter(moshi).nullSafe()
            GraphqlPercentDiscount::class.java.isAssignableFrom(getRawType(type)) -> GraphqlPercentDiscountJsonAdapter(moshi).nullSafe()
            GraphqlSplitPriceFixedPrice::class.java.isAssignableFrom(getRawType(type)) -> GraphqlSplitPriceFixedPriceJsonAdapter(moshi).nullSafe()
            // GraphqlActiveThrough, GraphqlActiveDate and GraphqlPriceMoney are the last
            // isAssignableFrom tests, so any type that reaches them has already failed every
            // earlier check.
            GraphqlActiveThrough::class.java.isAssignableFrom(getRawType(type)) -> GraphqlActiveThroughJsonAdapter(moshi).nullSafe()
            GraphqlActiveDate::class.java.isAssignableFrom(getRawType(type)) -> GraphqlActiveDateJsonAdapter(moshi).nullSafe()
            GraphqlPriceMoney::class.java.isAssignableFrom(getRawType(type)) -> GraphqlPriceMoneyJsonAdapter(moshi).nullSafe()
            // Unlike every branch above, this test uses equality, so only
            // GraphqlProductsTaxonomyNodePreview itself matches and a subclass of it falls through
            // to null. A request for an unrelated type such as String fails all the tests and
            // returns null, which tells Moshi to try its next factory.
            getRawType(type) == GraphqlProductsTaxonomyNodePreview::class.java -> GraphqlProductsTaxonomyNodePreviewJsonAdapter(moshi).nullSafe()
            else -> null
        }
    }
}

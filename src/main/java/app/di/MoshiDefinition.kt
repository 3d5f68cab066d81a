/*
 * Builds a configured Moshi instance by registering adapters on one builder and returning the
 * built result. Qualified Date adapters come first. Polymorphic factories for price tags, ads and
 * taxonomy nodes, keyed on the GraphQL __typename field, follow, then GraphQL, image, store and
 * java.time adapters, and finally the identity factories and ResponseAdapterFactory. Moshi
 * consults registered adapters in the order they were added and uses the first that matches, so
 * moving a call can change which adapter handles a type.
 */
package app.di

import ads.graphql.mapper.MoshiAdAdapterFactory
import ads.graphql.mapper.SuppressedAd
import app.image.graphql.GraphqlImageAdapterFactory
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.caltano.feature.identity.data.moshi.appendIdentityJsonAdapterFactory
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetFixedPrice
import com.caltano.feature.products.data.graphql.moshi.GraphqlBuyGetPercentDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlFixedPrice
import com.caltano.feature.products.data.graphql.moshi.GraphqlPercentDiscount
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsTaxonomyNodePreview
import com.caltano.feature.products.data.graphql.moshi.GraphqlPromotion
import com.caltano.feature.products.data.graphql.moshi.GraphqlRegular
import com.caltano.feature.products.data.graphql.moshi.GraphqlSplitPriceFixedPrice
import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselCollectionAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageCarouselAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlListCollectionAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlNamedControlAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlOfferAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageCarouselAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlSuppressedAd
import com.caltano.net.moshi.DateToTenthOfSecond
import com.caltano.net.moshi.UTCDateFromDouble
import com.caltano.net.moshi.UTCDateWithMillisNoTimeZoneDate
import com.caltano.net.moshi.YearMonthDayDate
import app.json.adapters.DateAdapter
import app.json.adapters.EpochMillisDateAdapter
import app.json.adapters.IsoDateTimeAdapter
import app.json.adapters.LocalDateAdapter
import app.json.adapters.OffsetDateTimeAdapter
import app.json.adapters.SpacedDateTimeAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.products.pricetag.ActivePriceTagDetail
import app.products.pricetag.LegacyPriceTagDetail
import app.products.pricetag.NullActiveThroughStatus
import app.products.pricetag.ProductJsonAdapterFactory
import app.products.pricetag.UnknownProductInfo
import responses.ResponseAdapterFactory
import app.moshi.adapters.BigDecimalAdapter
import app.moshi.adapters.DayOfWeekAdapter
import app.moshi.adapters.GraphqlStoreAdapterFactory
import app.moshi.adapters.LocalTimeAdapter
import taxonomy.DefaultAdapterFactory
import taxonomy.TaxonomyNodePreview as TaxonomyNode
import graphql.adapters.GraphqlAdapterFactory
import java.math.BigDecimal
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.util.Date

object MoshiDefinition : Function2<Scope, ParametersHolder, com.squareup.moshi.Moshi> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): com.squareup.moshi.Moshi {
		var builder2: com.squareup.moshi.Moshi.Builder
		val builder: com.squareup.moshi.Moshi.Builder = com.squareup.moshi.Moshi.Builder()
		// Each qualified Date registration applies only to properties carrying that qualifier
		// annotation: a Date annotated with UTCDateFromDouble is read with EpochMillisDateAdapter.
		// nullSafe maps a JSON null to a null Date without calling the adapter.
		builder.add(
			Date::class.java,
			UTCDateFromDouble::class.java,
			EpochMillisDateAdapter.nullSafe()
		)
		builder.add(
			Date::class.java,
			DateToTenthOfSecond::class.java,
			SpacedDateTimeAdapter.nullSafe()
		)
		builder.add(
			Date::class.java,
			UTCDateWithMillisNoTimeZoneDate::class.java,
			IsoDateTimeAdapter.nullSafe()
		)
		builder.add(
			Date::class.java,
			YearMonthDayDate::class.java,
			DateAdapter.nullSafe()
		)
		// Unannotated Date values reach this RFC 3339 adapter, because the four registrations
		// above match only their qualifiers.
		builder.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
		builder.add(ProductJsonAdapterFactory)
		// Chooses the LegacyPriceTagDetail subtype from the __typename label: "Regular" decodes as
		// GraphqlRegular. Any unregistered label yields the one UnknownProductInfo instance
		// created here instead of an error.
		builder.add(
			PolymorphicJsonAdapterFactory.of(LegacyPriceTagDetail::class.java, "__typename")
				.withSubtype(GraphqlPromotion::class.java, "SinglePromotion")
				.withSubtype(GraphqlRegular::class.java, "Regular")
				.withDefaultValue(UnknownProductInfo())
		)
		// ActivePriceTagDetail uses the same scheme with seven labels. An unknown label decodes to
		// the single NullActiveThroughStatus default.
		builder.add(
			PolymorphicJsonAdapterFactory.of(ActivePriceTagDetail::class.java, "__typename")
				.withSubtype(GraphqlBuyGetFixedDiscount::class.java, "BuyGetFixedDiscount")
				.withSubtype(GraphqlBuyGetFixedPrice::class.java, "BuyGetFixedPrice")
				.withSubtype(GraphqlBuyGetPercentDiscount::class.java, "BuyGetPercentDiscount")
				.withSubtype(GraphqlFixedDiscount::class.java, "FixedDiscount")
				.withSubtype(GraphqlFixedPrice::class.java, "FixedPrice")
				.withSubtype(GraphqlPercentDiscount::class.java, "PercentDiscount")
				.withSubtype(GraphqlSplitPriceFixedPrice::class.java, "SplitPriceFixedPrice")
				.withDefaultValue(NullActiveThroughStatus())
		)
		builder.add(LocalDate::class.java, LocalDateAdapter.nullSafe())
		builder.add(OffsetDateTime::class.java, OffsetDateTimeAdapter.nullSafe())
		builder.add(DefaultAdapterFactory)
		// GraphqlAdapterFactory, GraphqlImageAdapterFactory and the OffsetDateTime adapter are
		// each added more than once. Because lookup stops at the first match, the earliest
		// registration serves any type it handles.
		builder.add(GraphqlAdapterFactory)
		builder.add(GraphqlImageAdapterFactory)
		builder.add(MoshiAdAdapterFactory)
		builder.add(GraphqlImageAdapterFactory)
		builder.add(GraphqlAdapterFactory)
		// Ads decode by __typename into eleven Graphql ad subtypes. Unknown labels decode to one
		// GraphqlEmptyAd built from the fixed constants below, so every unrecognised ad returns
		// that same instance.
		builder.add(
			PolymorphicJsonAdapterFactory.of(SuppressedAd::class.java, "__typename")
				.withSubtype(GraphqlImageAd::class.java, "ImageAdDTO")
				.withSubtype(GraphqlRoundedImageAd::class.java, "RoundedImageAdDTO")
				.withSubtype(GraphqlLayoutAd::class.java, "LayoutAdDTO")
				.withSubtype(GraphqlOfferAd::class.java, "OfferAdDTO")
				.withSubtype(GraphqlNamedControlAd::class.java, "NamedControlAdDTO")
				.withSubtype(GraphqlImageCarouselAd::class.java, "ImageCarouselAdDTO")
				.withSubtype(
					GraphqlRoundedImageCarouselAd::class.java,
					"RoundedImageCarouselAdDTO"
				)
				.withSubtype(GraphqlListCollectionAd::class.java, "ListCollectionDTO")
				.withSubtype(GraphqlCarouselCollectionAd::class.java, "CarouselCollectionDTO")
				.withSubtype(GraphqlEmptyAd::class.java, "EmptyAdDTO")
				.withSubtype(GraphqlSuppressedAd::class.java, "SuppressedAdDTO")
				.withDefaultValue(
					GraphqlEmptyAd(
						"00000000-0000-0000-0000-000000000000",
						"00000000-0000-0000-0000-000000000000",
						0,
						0,
						"EmptyAd",
						"1.0"
					)
				)
		)
		// Taxonomy subtypes are listed as class-to-label pairs; this map holds one,
		// GraphqlProductsTaxonomyNodePreview under "ProductCategoryPreview".
		val entries: Map<Class<out TaxonomyNode>, String> =
			mapOf(Pair(GraphqlProductsTaxonomyNodePreview::class.java, "ProductCategoryPreview"))
		// The factory is registered only when the map has entries; with this one-entry map the
		// branch always runs.
		if (!entries.isEmpty()) {
			// No default value is set, so an unlisted __typename for a TaxonomyNode makes decoding
			// throw JsonDataException.
			var builder3: PolymorphicJsonAdapterFactory<TaxonomyNode> = PolymorphicJsonAdapterFactory.of(
				TaxonomyNode::class.java,
				"__typename"
			)
			for (entry in entries) {
				// withSubtype returns a new factory instead of changing this one, so the result is
				// reassigned on each pass.
				builder3 = builder3.withSubtype(entry.key, entry.value)
			}
			builder.add(builder3)
		}
		builder.add(GraphqlStoreAdapterFactory)
		builder.add(GraphqlAdapterFactory)
		builder.add(GraphqlImageAdapterFactory)
		// These scalar types each get an adapter wrapped in nullSafe, so a JSON null maps to null.
		builder.add(LocalTime::class.java, LocalTimeAdapter.nullSafe())
		builder.add(OffsetDateTime::class.java, OffsetDateTimeAdapter.nullSafe())
		builder.add(BigDecimal::class.java, BigDecimalAdapter.nullSafe())
		builder.add(DayOfWeek::class.java, DayOfWeekAdapter.nullSafe())
		// The identity module adds its own adapters through this extension. ResponseAdapterFactory
		// and build act on the builder it returns, so they come after everything registered above.
		builder2 = builder.appendIdentityJsonAdapterFactory()
		builder2.add(ResponseAdapterFactory)
		return builder2.build()
	}
}

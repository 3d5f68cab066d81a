/*
 * Supplies Moshi with the generated JSON adapters for the GraphQL ad models by matching each
 * requested type's raw class against a fixed list of model types. Moshi calls create for each type
 * it needs an adapter for; the factory strips generics, walks the checks from top to bottom and
 * hands back the first matching adapter wrapped with nullSafe. For types it does not recognise it
 * returns null, which lets Moshi fall through to its other factories and built-in adapters.
 */
package ads.graphql.mapper

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdParamInput
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdParamInputJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefListJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacementJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselCollectionAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselCollectionAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselPage
import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselPageJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselPlacement
import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselPlacementJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlDefaultLeafPlacement
import com.caltano.framework.ads.data.graphql.moshi.GraphqlDefaultLeafPlacementJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageCarouselAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageCarouselAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdCol
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdRow
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd_Companion_GraphqlLayoutAdColJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd_Companion_GraphqlLayoutAdRowJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlListCollectionAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlListCollectionAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlNamedControlAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlNamedControlAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlOfferAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlOfferAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageAdJsonAdapter
import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageCarouselAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageCarouselAdJsonAdapter
import java.lang.reflect.Type

/**
 * A stateless object, so one instance can be registered with a Moshi builder and shared; it holds
 * no adapters itself and builds a new one whenever create finds a match.
 */
object MoshiAdAdapterFactory : JsonAdapter.Factory {
    /**
     * The annotations set is never read, so a qualified type gets the same adapter as an
     * unqualified one; moshi is passed to each adapter's constructor so it can resolve adapters
     * for nested fields.
     */
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Generic arguments are dropped here, so List<GraphqlImageAd> becomes List, matches
        // nothing and returns null, while a parameterised model type would still match its raw
        // class.
        val rawType = Types.getRawType(type)

        // First matching supertype wins, so the order of the checks matters
        return when {
            // isAssignableFrom also accepts subclasses and implementors, so a class extending a
            // listed type gets that type's adapter; for example, a subclass of GraphqlAdParamInput
            // would be read and written with the GraphqlAdParamInput adapter.
            GraphqlAdParamInput::class.java.isAssignableFrom(rawType) ->
                GraphqlAdParamInputJsonAdapter(moshi).nullSafe()

            // nullSafe makes a JSON null read back as null, and a null value write as JSON null,
            // without reaching the generated adapter.
            GraphqlAdRefList::class.java.isAssignableFrom(rawType) ->
                GraphqlAdRefListJsonAdapter(moshi).nullSafe()

            GraphqlAdWithPlacement::class.java.isAssignableFrom(rawType) ->
                GraphqlAdWithPlacementJsonAdapter(moshi).nullSafe()

            GraphqlImageAd::class.java.isAssignableFrom(rawType) ->
                GraphqlImageAdJsonAdapter(moshi).nullSafe()

            GraphqlRoundedImageAd::class.java.isAssignableFrom(rawType) ->
                GraphqlRoundedImageAdJsonAdapter(moshi).nullSafe()

            GraphqlImageCarouselAd::class.java.isAssignableFrom(rawType) ->
                GraphqlImageCarouselAdJsonAdapter(moshi).nullSafe()

            GraphqlRoundedImageCarouselAd::class.java.isAssignableFrom(rawType) ->
                GraphqlRoundedImageCarouselAdJsonAdapter(moshi).nullSafe()

            GraphqlCarouselPage::class.java.isAssignableFrom(rawType) ->
                GraphqlCarouselPageJsonAdapter(moshi).nullSafe()

            GraphqlNamedControlAd::class.java.isAssignableFrom(rawType) ->
                GraphqlNamedControlAdJsonAdapter(moshi).nullSafe()

            GraphqlOfferAd::class.java.isAssignableFrom(rawType) ->
                GraphqlOfferAdJsonAdapter(moshi).nullSafe()

            // GraphqlLayoutAd is checked before its nested row and column classes; as separate
            // classes they still reach their own branches below unless they extend
            // GraphqlLayoutAd.
            GraphqlLayoutAd::class.java.isAssignableFrom(rawType) ->
                GraphqlLayoutAdJsonAdapter(moshi).nullSafe()

            GraphqlLayoutAdRow::class.java.isAssignableFrom(rawType) ->
                GraphqlLayoutAd_Companion_GraphqlLayoutAdRowJsonAdapter(moshi).nullSafe()

            GraphqlLayoutAdCol::class.java.isAssignableFrom(rawType) ->
                GraphqlLayoutAd_Companion_GraphqlLayoutAdColJsonAdapter(moshi).nullSafe()

            GraphqlListCollectionAd::class.java.isAssignableFrom(rawType) ->
                GraphqlListCollectionAdJsonAdapter(moshi).nullSafe()

            // Covers the leaf placements that AsListCollectionAdItem wraps.
            GraphqlDefaultLeafPlacement::class.java.isAssignableFrom(rawType) ->
                GraphqlDefaultLeafPlacementJsonAdapter(moshi).nullSafe()

            GraphqlCarouselCollectionAd::class.java.isAssignableFrom(rawType) ->
                GraphqlCarouselCollectionAdJsonAdapter(moshi).nullSafe()

            GraphqlCarouselPlacement::class.java.isAssignableFrom(rawType) ->
                GraphqlCarouselPlacementJsonAdapter(moshi).nullSafe()

            // This is the last check, so a class that also matches an earlier listed type never
            // reaches this branch.
            GraphqlEmptyAd::class.java.isAssignableFrom(rawType) ->
                GraphqlEmptyAdJsonAdapter(moshi).nullSafe()

            else -> {null}
        }
    }
}

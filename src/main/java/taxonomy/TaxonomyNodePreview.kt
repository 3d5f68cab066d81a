package taxonomy

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement

/**
 * A category preview as the merchandized category query returns it: the category's id and the
 * ads placed in it.
 */
interface TaxonomyNodePreview {
    val taxonomyNodeId: String
    val ads: List<GraphqlAdWithPlacement>
}

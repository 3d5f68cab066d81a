/*
 * Returns a taxonomy preview's ads as a function object; a null list and any null entries pass
 * through unchanged.
 */
package app.products.pricetag

import com.caltano.feature.products.data.graphql.moshi.GraphqlProductsTaxonomyNodePreview
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement

object TaxonomyPreviewFieldMapper : (GraphqlProductsTaxonomyNodePreview) -> List<GraphqlAdWithPlacement?>? {
    override fun invoke(preview: GraphqlProductsTaxonomyNodePreview) = preview.ads
}

/*
 * Describes a page of typed results for an optional taxonomy node, with ads.
 */
package app.taxonomy

import nativead.NativeAdData
import nativead.NativeItem

interface TaxonomyPage<T> {
    val taxonomyNode: TaxonomyNode?
    val title: String
    val description: String
    val images: List<NativeAdData>
    val results: List<T>
    val adAggregate: NativeItem?
}

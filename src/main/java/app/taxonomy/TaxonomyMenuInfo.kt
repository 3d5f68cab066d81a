/*
 * Pairs a list of taxonomy nodes with an inherited header-and-footer ad source.
 */
package app.taxonomy

import nativead.NativeAdSourceHeaderFooter

interface TaxonomyMenuInfo : NativeAdSourceHeaderFooter {
    val taxonomyNodes: List<TaxonomyNode>

    companion object
}

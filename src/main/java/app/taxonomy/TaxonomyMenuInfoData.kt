/*
 * Implements the menu info by delegating every NativeAdSourceHeaderFooter member to the supplied
 * aggregate.
 */
package app.taxonomy

import nativead.NativeAdSourceHeaderFooter

data class TaxonomyMenuInfoData(
    override val taxonomyNodes: List<TaxonomyNode>,
    val heroBookendedAdAggregate: NativeAdSourceHeaderFooter
) : TaxonomyMenuInfo,
    NativeAdSourceHeaderFooter by heroBookendedAdAggregate

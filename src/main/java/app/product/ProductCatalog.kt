/*
 * A catalog of sections and products that is also a header/footer native-ad source.
 */
package app.product

import nativead.NativeAdSourceHeaderFooter

interface ProductCatalog : NativeAdSourceHeaderFooter {
    val groups: List<Section>
    val products: List<Product>
}

/*
 * Shared product shape; its promotion and its price model may both be null.
 */
package app.product

import media.MediaItem

interface Product {
    val tags: List<TagInfo>
    val images: List<MediaItem>
    val brand: String
    val price: Promotion?
    val id: String
    val name: String
    val priceModel: Price?

}

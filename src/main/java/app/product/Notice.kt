/*
 * Read-only notice data: key, images, type code, link and text.
 */
package app.product

import media.MediaItem

interface Notice {
    val key: String
    val images: List<MediaItem>
    val typeCode: Byte
    val url: String
    val description: String
    val title: String
}

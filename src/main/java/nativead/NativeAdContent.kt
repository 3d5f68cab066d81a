/*
 * Ad content with a layout id, body, click action and id. Its mediaItems are returned as the image
 * variants that getVariants provides.
 */
package nativead

import media.ImageVariant
import media.ImageVariantsProvider

interface NativeAdContent : ImageVariantsProvider {
    val layoutId: Int
    val body: String
    val mediaItems: List<ImageVariant>
    val action: ClickAction
    val id: String

    override fun getVariants(): List<ImageVariant> = mediaItems
}

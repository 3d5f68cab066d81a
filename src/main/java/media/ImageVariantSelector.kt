package media

/**
 * Picks the image of a given use (such as "Detail" or "Thumbnail") from a provider's media: the
 * first media item of that use, then its variant for the density and device class.
 */
object ImageVariantSelector {
    /**
     * Null when no media item has that use or the item has no variants.
     */
    fun select(provider: MediaItemsProvider, use: String, density: String, deviceClass: String): ImageVariant? =
        provider.getMediaItems()
            .firstOrNull { it.use == use }
            ?.resolveImageVariant(density, deviceClass)
}

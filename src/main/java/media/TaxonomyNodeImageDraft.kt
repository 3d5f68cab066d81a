package media

/**
 * The image chosen to show for a node: the variant's url and the media item's alt text.
 */
data class TaxonomyNodeImageDraft(
    val url: String,
    val altText: String?,
)

/**
 * The provider's first media item of the given use (such as "Detail"), with its variant for the
 * density bucket and device class as [resolveImageVariant] picks it; null when no item has that use
 * or it has no variants.
 */
fun selectImageForType(
    provider: MediaItemsProvider,
    use: String,
    density: String,
    deviceClass: String,
): TaxonomyNodeImageDraft? {
    val item = provider.getMediaItems().firstOrNull { it.use == use } ?: return null
    val variant = item.resolveImageVariant(density, deviceClass) ?: return null
    return TaxonomyNodeImageDraft(variant.url, item.altText)
}

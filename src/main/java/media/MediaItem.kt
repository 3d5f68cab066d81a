/*
 * Describes a media item that carries its image variants. Data stores them privately as metadata
 * and exposes them as items, which getVariants also returns.
 */
package media

interface MediaItem : ImageVariantsProvider {
    /**
     * Defaults are an empty caption, isDefault false and use UNKNOWN; altText and caption are
     * never null here.
     */
    data class Data(
        override val altText: String,
        override val caption: String = "",
        override val isDefault: Boolean = false,
        private val metadata: List<ImageVariant>,
        override val use: String = "UNKNOWN",
        override val type: MediaType
    ) : MediaItem {
        override val items: List<ImageVariant> get() = metadata
    }

    val altText: String?

    val caption: String?

    val items: List<ImageVariant>

    val type: MediaType

    val use: String

    val isDefault: Boolean

    /**
     * Variants are exactly items, so both return the same list.
     */
    override fun getVariants(): List<ImageVariant> = items
}

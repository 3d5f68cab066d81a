package media

interface MediaItem : ImageVariantsProvider {
    /**
     * Only altText, metadata and type are required; caption defaults to empty, use to "UNKNOWN",
     * isDefault to false.
     */
    data class Data(
        private val altText: String,
        private val caption: String = "",
        private val isDefault: Boolean = false,
        private val metadata: List<ImageVariant>,
        private val use: String = "UNKNOWN",
        override val type: MediaType
    ) : MediaItem {
        override fun getItems(): List<ImageVariant> = metadata

        override fun getAltText(): String = altText

        override fun isDefault(): Boolean = isDefault

        override fun getCaption(): String = caption

        override fun getUse(): String = use
    }

    fun getAltText(): String

    fun getCaption(): String

    fun getItems(): List<ImageVariant>

    val type: MediaType

    fun getUse(): String

    fun isDefault(): Boolean

    /**
     * Variants are exactly getItems(), so both return the same list.
     */
    override fun getVariants(): List<ImageVariant> = getItems()
}

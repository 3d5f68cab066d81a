package media

/**
 * Supplies the image variants to choose from; an implementation may return an empty list.
 */
interface ImageVariantsProvider {
    fun getVariants(): List<ImageVariant>

    companion object {
        /**
         * The provider's variant for the density bucket and device class (see resolveImageVariant).
         */
        fun bestVariant(provider: ImageVariantsProvider, density: String, deviceClass: String): ImageVariant? =
            provider.resolveImageVariant(density, deviceClass)
    }
}

package media

/**
 * Supplies the image variants to choose from; an implementation may return an empty list.
 */
interface ImageVariantsProvider {
    fun getVariants(): List<ImageVariant>
}

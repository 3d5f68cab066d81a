package app.product

/**
 * A split price: count items for price.
 */
interface Quantified : Text {
    val pType: String
    val price: Option
    val count: Int

    /**
     * The model name (pType) is the tag's text.
     */
    override val text: String get() = pType
}

package app.product

/**
 * A price tag that takes a percentage off; code is the percentage.
 */
interface Identifiable : Text {
    val model: String
    val code: String

    /**
     * The model name is the tag's text.
     */
    override val text: String get() = model
}

/*
 * Default postProcess for buildMatchQuery; it returns the builder unchanged.
 */
package app.product.filter

internal object StringBuilderIdentity: (StringBuilder) -> StringBuilder {

    override operator fun invoke(stringBuilder: StringBuilder): StringBuilder = stringBuilder
}

/*
 * Describes a font by optional weight and style; FontResolver maps a font to an untyped result.
 */
package font

interface Font {
    val weight: FontWeight?
    val style: Int
    fun interface FontResolver {
        fun resolve(font: Font): Any?
    }
}

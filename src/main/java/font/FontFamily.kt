/*
 * Sealed root of font families; Unspecified is null and Default is a DefaultFontFamily instance.
 */
package font

sealed class FontFamily(canLoadSynchronously: Boolean) {
    companion object {
        @JvmField
        val Unspecified: FontFamily? = null

        @JvmField
        val Default: GenericFontFamily = DefaultFontFamily()
    }
}

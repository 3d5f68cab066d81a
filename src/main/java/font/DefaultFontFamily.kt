/*
 * Concrete generic font family used as FontFamily.Default, adding no state.
 */
package font

class DefaultFontFamily() : GenericFontFamily()

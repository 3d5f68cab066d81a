/*
 * Sealed family subtype whose constructor passes canLoadSynchronously as true.
 */
package font

sealed class GenericFontFamily protected constructor() : FontFamily(canLoadSynchronously = true)

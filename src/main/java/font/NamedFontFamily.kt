/*
 * Generic font family carrying a mutable, nullable name, unset by default.
 */
package font

class NamedFontFamily protected constructor() : GenericFontFamily() {
    @JvmField
    var name: String? = null
}

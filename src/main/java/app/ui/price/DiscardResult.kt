package app.ui.price

import nativead.NativeAdFooter

/**
 * Ignores the footer and yields no result.
 */
object DiscardResult : (NativeAdFooter) -> Any? {
    /**
     * Always returns null whatever footer is passed.
     */
    override fun invoke(it: NativeAdFooter): Any? = null
}

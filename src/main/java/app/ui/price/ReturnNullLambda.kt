/*
 * Maps every native ad item to null, whatever it contains.
 */
package app.ui.price

import nativead.NativeItem

object ReturnNullLambda : (NativeItem) -> Any?{
    override fun invoke(adItem: NativeItem): Any? {
        return null
    }
}

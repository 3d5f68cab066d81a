/*
 * Sets a LayoutHost's adsMenu through the host's Koin instance, resolved by the property's
 * declared type.
 */
package com.caltano.x99only.mobileapp

import org.koin.android.ext.android.getKoin
import ui.layout.LayoutHost

object ConfigInjector : (LayoutHost) -> Unit {
    override fun invoke(host: LayoutHost) {
        host.adsMenu = host.getKoin().get()
    }
}

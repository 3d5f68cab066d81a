/*
 * Sets an AzureB2CIdentityAuthFragment's vm from Koin, resolved by vm's declared type, when App's
 * registry invokes it.
 */
package com.caltano.x99only.mobileapp

import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthFragment
import org.koin.android.ext.android.get

object AzureAuthFragmentInjector : (AzureB2CIdentityAuthFragment) -> Unit {
    override fun invoke(fragment: AzureB2CIdentityAuthFragment) {
        fragment.vm = fragment.get()
    }
}

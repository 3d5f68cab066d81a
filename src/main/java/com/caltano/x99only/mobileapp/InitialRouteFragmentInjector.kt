/*
 * Fills an InitialRouteFragment's vm from Koin by its declared type; Koin must be started before
 * the registry invokes this.
 */
package com.caltano.x99only.mobileapp

import com.caltano.feature.identity.ui.android.rx.InitialRouteFragment
import org.koin.android.ext.android.get

object InitialRouteFragmentInjector : (InitialRouteFragment) -> Unit {
    override fun invoke(fragment: InitialRouteFragment) {
        fragment.vm = fragment.get()
    }
}

/*
 * Fills a StoreDetailsFragment's viewModel from Koin, resolved by the property's type, when the
 * registry invokes it.
 */
package com.caltano.x99only.mobileapp

import org.koin.android.ext.android.get
import storedirectory.search.StoreDetailsFragment

object CacheInjector : (StoreDetailsFragment) -> Unit {
    override fun invoke(fragment: StoreDetailsFragment) {
        fragment.viewModel = fragment.get()
    }
}

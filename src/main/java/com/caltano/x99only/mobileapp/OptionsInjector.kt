package com.caltano.x99only.mobileapp

import app.productdetail.AbstractProductDetailFragment
import org.koin.android.ext.android.get

object OptionsInjector : (AbstractProductDetailFragment) -> Unit {
    /**
     * Sets vm from Koin; a definition matching its declared type is required.
     */
    override fun invoke(fragment: AbstractProductDetailFragment) {
        fragment.vm = fragment.get()
    }
}

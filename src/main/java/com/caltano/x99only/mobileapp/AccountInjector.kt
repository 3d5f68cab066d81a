package com.caltano.x99only.mobileapp

import app.productdetail.AbstractProductsScannerFragment
import org.koin.android.ext.android.get

object AccountInjector : (AbstractProductsScannerFragment) -> Unit {
    /**
     * Only productsScannerVM is set here; any other view model property stays untouched by this injector.
     */
    override fun invoke(fragment: AbstractProductsScannerFragment) {
        fragment.productsScannerVM = fragment.get()
    }
}

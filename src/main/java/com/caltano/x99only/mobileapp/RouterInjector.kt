package com.caltano.x99only.mobileapp

import app.productdetail.ProductDetailFragment
import org.koin.android.ext.android.get

object RouterInjector : (ProductDetailFragment) -> Unit {
    /**
     * Sets vm from Koin at injection time, once Koin has started.
     */
    override fun invoke(fragment: ProductDetailFragment) {
        fragment.vm = fragment.get()
    }
}

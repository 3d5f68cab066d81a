package com.caltano.x99only.mobileapp

import app.productdetail.ProductDetailFragment
import org.koin.android.ext.android.get

object RouterInjector : (ProductDetailFragment) -> Unit {
    /**
     * Sets viewModel from Koin at injection time, once Koin has started.
     */
    override fun invoke(fragment: ProductDetailFragment) {
        fragment.viewModel = fragment.get()
    }
}

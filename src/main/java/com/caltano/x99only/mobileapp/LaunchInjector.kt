/*
 * Sets a ProductCategoryFragment's viewModel from Koin by its declared type when App's registry
 * invokes this injector.
 */
package com.caltano.x99only.mobileapp

import app.productdetail.ProductCategoryFragment
import org.koin.android.ext.android.get

object LaunchInjector : (ProductCategoryFragment) -> Unit {
    override fun invoke(fragment: ProductCategoryFragment) {
        fragment.viewModel = fragment.get()
    }
}

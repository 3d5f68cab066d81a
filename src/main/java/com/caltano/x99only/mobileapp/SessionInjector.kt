/*
 * Sets a BaseProductSearchFragment's viewModel from Koin by its declared type; any missing
 * definition makes get() throw.
 */
package com.caltano.x99only.mobileapp

import app.productdetail.BaseProductSearchFragment
import org.koin.android.ext.android.get

object SessionInjector : (BaseProductSearchFragment) -> Unit{
    override fun invoke(fragment: BaseProductSearchFragment) {
        fragment.viewModel = fragment.get()
    }
}

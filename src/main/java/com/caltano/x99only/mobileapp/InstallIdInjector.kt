package com.caltano.x99only.mobileapp

import org.koin.android.ext.android.get
import id.RewardDetailsFragment

object InstallIdInjector : (RewardDetailsFragment) -> Unit {
    /**
     * Fills vm from Koin; a missing definition makes get() throw.
     */
    override fun invoke(fragment: RewardDetailsFragment) {
        fragment.vm = fragment.get()
    }
}

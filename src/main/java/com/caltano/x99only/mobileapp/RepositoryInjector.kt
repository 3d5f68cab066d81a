package com.caltano.x99only.mobileapp

import org.koin.android.ext.android.get
import storedirectory.search.StoreSearchFragment

object RepositoryInjector : (StoreSearchFragment) -> Unit {
    /**
     * Resolves vm from Koin when invoked; Koin must be running.
     */
    override fun invoke(fragment: StoreSearchFragment) {
        fragment.vm = fragment.get()
    }
}

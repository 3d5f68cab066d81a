package com.caltano.x99only.mobileapp

import org.koin.android.ext.android.get
import scanner.ui.ScannerFragment

object ReportInjector : (ScannerFragment) -> Unit {
    /**
     * Fills vm from Koin; Koin must be started before this runs.
     */
    override fun invoke(fragment: ScannerFragment) {
        fragment.vm = fragment.get()
    }
}

/*
 * Ignores the clicked view and sends preparation type 1000, the value ScannerFragment.render
 * checks before calling onScanAgain.
 */
package scanner.ui

import android.view.View

class ScanAgainClickListener(private val fragment: ScannerFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.vm.setExternalPrepType(1000)
    }
}

/*
 * Forwards a dismiss request to the fragment's view model when invoked.
 */
package scanner.ui

class DismissErrorAction(private val fragment: ScannerFragment) : () -> Unit {

    override fun invoke() {
        fragment.vm.userRequestedDismissError()
    }
}

/*
 * Calls the scanner view model's onDismiss, the same call ScannerRestartAction makes.
 */
package app.productdetail

class ScannerStartAction(private val receiver: AbstractProductsScannerFragment) : Function0<Unit> {


    override fun invoke() {
        receiver.productsScannerVM.onDismiss()
    }
}

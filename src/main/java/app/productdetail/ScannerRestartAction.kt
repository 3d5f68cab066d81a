/*
 * The button of the "no product found" dialog uses this to call the scanner view model's
 * onDismiss.
 */
package app.productdetail

class ScannerRestartAction(private val receiver: AbstractProductsScannerFragment) : Function0<Unit> {


    override fun invoke() {
        receiver.productsScannerVM.onDismiss()
    }
}

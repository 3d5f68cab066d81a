package app.productdetail

import android.content.Context
import app.product2.SearchContracts
import app.session.SwiftlyApp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.x99only.mobileapp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import scanner.ui.ScannerFragment

/**
 * Base for scanner screens; subclasses handle decoded text in onScanResult.
 */
abstract class AbstractProductsScannerFragment : ScannerFragment() {

    lateinit var productsScannerVM: ScannerState

    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_VALUE: Int = 0
	}
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).injector.injectorFor(AbstractProductsScannerFragment::class).invoke(this)
    }

    
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Subscribes before jumpstart so events it emits right away are not missed.
     */
    override fun onStart() {
        super.onStart()
        productsScannerVM
        .eventStream()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::render)
        .addTo(disposables)
        productsScannerVM.onReady(null)
    }
    
    override fun onStop() {
        productsScannerVM.apply {
            
        }
        // Ends event delivery and dismisses any open dialog before the fragment stops.
        disposables.clear()
        dialog?.dismiss()
        super.onStop()
    }

    abstract fun onScanResult(result: String)

    /**
     * The scan lookup's events: a found product goes to onScanResult, "none found" and the
     * lookup errors show their dialogs, and a reset resumes scanning.
     */
    private fun render(cmd: SearchContracts.SearchState) {
        // Scanning stops before the code is handed on, so the same barcode is not reported
        // twice.
        if (cmd.productId != null) {
            stopScan()

            onScanResult(cmd.productId ?: error("Required value was null."))
        }

        // productSearchState 1 means no product was found. It shows a dialog whose button scans
        // again and whose cancel stops scanning.
        if (cmd.productSearchState == 1) {
            stopScan()

            // scan again when the dialog button is clicked
            val positiveButtonAction = ScannerRestartAction(this)

            // show the no product found dialog
            dismissDialog()
            val builder = MaterialAlertDialogBuilder(requireContext(), dialogTheme)
            builder.setTitle(com.x99only.mobileapp.R.string.swiftly_products_scan_none_found_title)
            builder.setMessage(com.x99only.mobileapp.R.string.swiftly_products_scan_none_found_body)
            builder.setCancelable(true)
            builder.setPositiveButton(
                com.x99only.mobileapp.R.string.swiftly_products_scan_none_found_cta
            ) { _, _ -> positiveButtonAction() }
            // cancel scanning when the dialog is dismissed without the button
            builder.setOnCancelListener { stopScan() }
            val dialog = builder.create()
            this.dialog = dialog
            dialog.show()
        }

        // productSearchState 0 (the reset) resumes scanning and removes any dialog.
        if (cmd.productSearchState == 0) {
            onScanStarted()
            dismissDialog()
        }

        if (cmd.error == 0) {
            onScanStarted()
            dismissDialog()
        }

        // error 1 is the no-internet dialog and 2 is the too-many-requests dialog.
        // Both stop scanning first.
        if (cmd.error == 1) {
            stopScan()
            showErrorDialog(R.string.swiftly_framework_no_internet_title, com.x99only.mobileapp.R.string.swiftly_products_offer_no_internet_body, R.string.swiftly_framework_button_ok)
        }

        if (cmd.error == 2) {
            stopScan()
            showErrorDialog(com.x99only.mobileapp.R.string.swiftly_products_scan_fragment_screen_name, com.x99only.mobileapp.R.string.swiftly_products_too_many_requests_body, R.string.swiftly_framework_button_ok)
        }

        if (cmd.error == 0) {
            stopScan()
            showErrorDialog(com.x99only.mobileapp.R.string.swiftly_products_scan_generic_error_title, com.x99only.mobileapp.R.string.swiftly_products_scan_generic_error_body, R.string.swiftly_framework_button_ok)
        }

        productsScannerVM.markAsHandled(cmd)
    }
}

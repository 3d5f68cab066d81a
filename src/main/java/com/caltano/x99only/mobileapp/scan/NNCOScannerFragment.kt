/*
 * Runs the barcode scanner screen. Once the view exists, it builds a ScanditLifecycleMixinImpl
 * presenter with three callbacks: one submits each scanned code to the products scanner view
 * model, one mounts the barcode picker in the binding's container, and one mirrors the scanning
 * state to the view model. Inherited lifecycle hooks drive the presenter through start, resume and
 * pause. A scan result navigates to the result screen with the scanned code.
 */
package com.caltano.x99only.mobileapp.scan

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import com.caltano.scandit.android.ScanditLifecycleMixinImpl
import com.x99only.mobileapp.R
import app.productdetail.AbstractProductsScannerFragment
import pf.FragmentScannerBinding as ScannerBinding
import app.scanner.ScanListener
import app.scanner.ScanResult
import ui.clicks.ClickHandler
import ui.clicks.ActionNncoScannerFragmentToNncoProductScanResultFragment as ScanResultDirections
import scanpresenter.ScanPresenter

class NNCOScannerFragment : AbstractProductsScannerFragment(), ScanListener {
    private var presenter: ScanPresenter? = null
    /**
     * Held only from onBindingReady until onDestroyView, so the picker is mounted only if the
     * binding arrived before the scanner was created.
     */
    private var scannerBinding: ScannerBinding? = null

    override fun onDestroyView() {
        scannerBinding = null
        super.onDestroyView()
    }

    override fun onBindingReady(binding: ScannerBinding) {
        scannerBinding = binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaced each time the view is created, so a recreated view gets a new presenter.
        presenter = ScanditLifecycleMixinImpl(
            fragment = this,
            onResult = { code ->
                val network = getString(R.string.swiftly_ads_network_id)
                val site = getString(R.string.swiftly_ads_site_id)
                productsScannerVM.onSearchSubmit(code,network, site, "")
            },
            onScannerCreated = { barcodePicker ->
                scannerBinding?.scannerContainer?.apply {
                    // Index 0 draws the picker beneath the container's other children, which keeps
                    // the torch toggle visible above the camera view.
                    addView(barcodePicker, 0)
                    val customTorch = findViewById<ToggleButton>(R.id.customTorchToggle)
                    customTorch?.setOnClickListener(ClickHandler(barcodePicker))
                }
                barcodePicker.overlayView.setMargins(0, 0, 0, 0)
            },
            onStateChanged = { enabled ->
                vm.setScanStarted(enabled)
            }
        )
    }

    override fun onCodesScanned(scans: ScanResult) {
        // Forwarded only once the presenter exists, so scans that arrive before onViewCreated are
        // dropped.
        presenter?.onCodesScanned(scans)
    }

    override fun onScanResult(result: String) {
        safeNav(ScanResultDirections(result, null))
    }

    override fun onScanStarted() {
        presenter?.resume()
    }

    override fun onScanAgain() {
        presenter?.startScanning("YOUR_SCANDIT_LICENSE_KEY")
    }

    /**
     * Whether the app holds the camera permission (each resume checks it, and with it held the
     * scanner starts).
     */
    override fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    override fun stopScan() {
        presenter?.pause()
    }
}

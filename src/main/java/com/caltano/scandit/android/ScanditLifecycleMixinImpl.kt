/*
 * Ties a barcode scanner view to a fragment's view lifecycle and passes the first decoded
 * barcode's text to a callback. A lifecycle observer is registered at construction. Resume and
 * pause toggle listenerAttached and the engine, and destroy drops the view reference.
 * startScanning sets the license key, builds the settings, creates the view once and starts the
 * engine. onScanFinished, reached as the view's scan listener, pauses the engine and forwards the
 * code, so scanning stays paused until resume or startScanning runs again.
 */
package com.caltano.scandit.android

import android.graphics.RectF
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.scandit.recognition.Native

import scanpresenter.ScanPresenter

import barcode.Barcode

import app.scanner.ScanResult
import app.scanner.ScanSession
import app.scanner.ScanSettings
import app.scanner.ScanView

import engine.TrackingResult

internal class ScanditLifecycleMixinImpl(
    private val fragment: Fragment,
    private val onResult: (String) -> Unit,
    private val onScannerCreated: (ScanView) -> Unit,
    private val onStateChanged: (Boolean) -> Unit
) : ScanPresenter {

    private var listenerAttached: Boolean = false
    private var scanner: ScanView? = null

    init {
        // viewLifecycleOwner is read at construction, so the fragment's view must already exist;
        // otherwise the getter throws.
        fragment.viewLifecycleOwner.lifecycle.addObserver(
            object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun connectListener() {
                    resume()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun disconnectListener() {
                    pause()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun clearResources() {
                    // With the reference cleared, the next startScanning builds a fresh ScanView.
                    scanner = null
                    listenerAttached = false
                }

            }
        )
    }

    override fun resume() {
        listenerAttached = true
        // Before startScanning creates the view, scanner is null and only the flag changes.
        scanner?.engine?.resumeScanning(null)
    }

    override fun pause() {
        scanner?.engine?.pauseScanning(null)
        listenerAttached = false
    }

    override val isResumed: Boolean
        get() = listenerAttached

    @Suppress("MagicNumber", "LongMethod")
    override fun startScanning(licenseKey: String) {
        ScanSession.licenseKey.set(licenseKey)

        val scanSettings = ScanSettings.create()

        // Symbologies to enable
        val symbologies = intArrayOf(Barcode.SYMBOLOGY_EAN13,
            Barcode.SYMBOLOGY_EAN8,
            Barcode.SYMBOLOGY_UPCA,
            Barcode.SYMBOLOGY_DATA_MATRIX,
            Barcode.SYMBOLOGY_QR,
            Barcode.SYMBOLOGY_CODE39,
            Barcode.SYMBOLOGY_CODE128,
            Barcode.SYMBOLOGY_UPCE,
            Barcode.SYMBOLOGY_GS1_DATABAR
        )
        // Each listed symbology is enabled on the native settings handle, with 1 meaning enabled.
        symbologies.forEach {
            Native.sc_barcode_scanner_settings_set_symbology_enabled(scanSettings.nativeSettings.handle, it, 1)
        }

        // Passed to applyScanSettings below; it reports true through onStateChanged.
        val settingsCallback = Runnable { onStateChanged(true) }

        scanSettings.orientation = 0
        // These areas use the focus point from before it is set to 0.5, 0.25 below. If rect passes
        // the check, wideArea is replaced by rect.
        scanSettings.wideArea.set(0f, scanSettings.focusPoint.y - 0.2f, 1f, scanSettings.focusPoint.y + 0.2f)
        scanSettings.narrowArea.set(0f, scanSettings.focusPoint.y - 0.2f, 1f, scanSettings.focusPoint.y + 0.2f)

        val focusPointX = 0.5f
        val focusPointY = 0.25f
        scanSettings.setFocusPoint(focusPointX, focusPointY)
        // Normalized bounds: 0.05 to 0.95 across and 0.1 to 0.4 down give a width of 0.9 and a
        // height of 0.3, so the check passes and the limited area is used.
        val rect = RectF(.05f, .1f, .95f, .4f)
        // The scanning area is only limited when the rectangle lies within the normalized 0..1 bounds
        if ((rect.height() < 0 || rect.width() < 0
                || rect.top > 1 || rect.top < 0 || rect.left > 1 || rect.left < 0 || rect.bottom > 1 || rect.bottom < 0 || rect.right > 1 || rect.right < 0)
        ) {
            Log.e("ScanditSDK", "calling setActiveScanningArea with an invalid rectangle.")
        } else {
            scanSettings.wideArea.set(rect)
            scanSettings.limitedArea = true
        }

        // The view is made only once. Later calls just reapply the settings and begin scanning
        // again.
        if (scanner == null) {
            val scannerView = ScanView(fragment.activity)
            scannerView.setAutoFocusOnTapEnabled(true)
            scannerView.overlayView.setViewfinderDimensions(0.9f, 0.2f, 0.9f, 0.2f)
            onScannerCreated(scannerView)
            // Registering this object routes scan results to onScanFinished.
            scannerView.setOnScanListener(this)
            scanner = scannerView
        }

        scanner?.apply {
            engine.applyScanSettings(scanSettings, settingsCallback)
            engine.beginScanning(false, null)
        }
    }

    override fun onScanFinished(result: ScanResult?) {
        // The engine is paused before the result is handled; listenerAttached is left unchanged.
        scanner?.engine?.pauseScanning(null)

        val code = result?.let {
            // The cast throws ClassCastException for any ScanResult that is not a TrackingResult.
            val barcodes = (it as TrackingResult).recognizedBarcodes()
            // Only the first barcode's data is kept. With no barcodes this gives null, and
            // onResult is not called.
            val barcode = barcodes.map { it.data }.firstOrNull()

            // The result is cleared only after the barcode data has been read from it.
            it.clear()

            barcode
        }

        if (code != null) {
            onResult(code)
        }
    }
}

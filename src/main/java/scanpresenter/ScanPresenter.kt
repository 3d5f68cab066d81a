package scanpresenter

import app.scanner.ScanListener
import app.scanner.ScanResult

/**
 * The scanner screen's presenter over the scanning engine (ScanditLifecycleMixinImpl): the screen
 * starts, pauses and resumes scanning through it, and the codes the engine recognises reach it as
 * the engine's scan listener or from the screen, both ending in onScanFinished.
 */
interface ScanPresenter : ScanListener {
    val isResumed: Boolean

    fun resume()

    fun pause()

    fun startScanning(licenseKey: String)

    fun onScanFinished(result: ScanResult?)

    override fun onCodesScanned(scanResult: ScanResult) = onScanFinished(scanResult)
}

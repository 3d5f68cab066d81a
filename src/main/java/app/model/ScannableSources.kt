package app.model

import scanning.BarcodeSymbology
import scanning.ScanResultSource
import scanning.ScannablePayload

/**
 * Kotlin callers' form of MediaFragmentsKt.createScannable: builds the scannable for a payload and
 * its symbology.
 */
fun ScanResultSource.Companion.createScannable(
    scannablePayload: ScannablePayload,
    barcodeSymbology: BarcodeSymbology
): ScanResultSource = MediaFragmentsKt.createScannable(ScanResultSource.Defaults, scannablePayload, barcodeSymbology)

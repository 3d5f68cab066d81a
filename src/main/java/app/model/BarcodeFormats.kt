package app.model

import com.google.zxing.BarcodeFormat
import scanning.BarcodeSymbology

/**
 * Kotlin callers' form of MediaFragmentsKt.toBarcodeFormat: the ZXing format a symbology is drawn
 * in.
 */
fun BarcodeSymbology.toBarcodeFormat(): BarcodeFormat = MediaFragmentsKt.toBarcodeFormat(this)

package scanning

/**
 * Represents a code that was seen.
 */
interface ScanResultSource {

  object Defaults

  companion object {
    private fun begin(): Int {
      return 0
    }

    /**
     * Always 0.
     */
    val initial = begin()
  }

  val payload: ScannablePayload
  val symbology: BarcodeSymbology
}

package scanning

/**
 * Shared instances; equality is by value, so fresh instances compare equal too.
 */
object Symbologies {
  /**
   * Returned by BarcodeDetails.EMPTY as its symbology.
   */
  val VALUE_NEG_1: BarcodeSymbology = BarcodeSymbologyValue(-1)
  val VALUE_0: BarcodeSymbology = BarcodeSymbologyValue(0)
  val VALUE_1: BarcodeSymbology = BarcodeSymbologyValue(1)
  val VALUE_2: BarcodeSymbology = BarcodeSymbologyValue(2)
  val VALUE_3: BarcodeSymbology = BarcodeSymbologyValue(3)
  val VALUE_4: BarcodeSymbology = BarcodeSymbologyValue(4)
  val VALUE_5: BarcodeSymbology = BarcodeSymbologyValue(5)
  val VALUE_6: BarcodeSymbology = BarcodeSymbologyValue(6)
}

interface BarcodeSymbology {
  companion object {
    private fun begin(): Int {
      return 0
    }

    /**
     * Always 0.
     */
    val initial = begin()
  }

}

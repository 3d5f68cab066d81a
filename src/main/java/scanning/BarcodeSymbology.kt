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
  /**
   * The symbologies by name. The numbers behind them never leave the process: JSON and the
   * database hold the names (see ProductMappers.barcodeFormatName and barcodeFormatFromName).
   */
  object Symbologies {
    @JvmField val UNRECOGNIZED: BarcodeSymbology = scanning.Symbologies.VALUE_NEG_1
    @JvmField val CODE_39: BarcodeSymbology = scanning.Symbologies.VALUE_0
    @JvmField val EAN_13: BarcodeSymbology = scanning.Symbologies.VALUE_1
    @JvmField val EAN_8: BarcodeSymbology = scanning.Symbologies.VALUE_2
    @JvmField val ITF_CARTON_CODE_GTIN14: BarcodeSymbology = scanning.Symbologies.VALUE_3
    @JvmField val QR_CODE: BarcodeSymbology = scanning.Symbologies.VALUE_4
    @JvmField val UPC_A: BarcodeSymbology = scanning.Symbologies.VALUE_5
    @JvmField val UPC_E: BarcodeSymbology = scanning.Symbologies.VALUE_6

    /**
     * ITF-14 carton code, drawn as ZXing's ITF.
     */
    @JvmField val ITF: BarcodeSymbology = ITF_CARTON_CODE_GTIN14

    /**
     * toBarcodeFormat draws DEFAULT as a QR code and names every other format but QR_CODE.
     */
    @JvmField val DEFAULT: BarcodeSymbology = QR_CODE

    /**
     * An issued reward whose JSON names no barcode type.
     */
    @JvmField val NONE: BarcodeSymbology = UNRECOGNIZED
  }

  companion object {
    private fun begin(): Int {
      return 0
    }

    /**
     * Always 0.
     */
    val initial = begin()

    /**
     * Barcode type of a loyalty card whose JSON names none.
     */
    val DEFAULT: BarcodeSymbology = Symbologies.DEFAULT

    /**
     * Barcode type of a purchased reward's payload, which names none.
     */
    val REWARD: BarcodeSymbology = Symbologies.NONE

    /**
     * Read by MediaFragmentsKt.toBarcodeFormat, which does nothing with it.
     */
    const val STABILITY = 0
  }

}

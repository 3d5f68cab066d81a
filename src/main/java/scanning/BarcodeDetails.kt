/*
 * Describes a barcode by raw value, display value, symbology and name, and Defaults.EMPTY, also
 * reached as defaults, has fixed empty values.
 */
package scanning

interface BarcodeDetails {

  object Defaults {
    val EMPTY: BarcodeDetails = object : BarcodeDetails {
      // -1 is the value that BarcodeSymbology names UNRECOGNIZED.
      override val symbology: BarcodeSymbology
        get() = Symbologies.VALUE_NEG_1

      override val rawValue: String
        get() = ""

      override val displayValue: String
        get() = ""

      override val name: String
        get() = ""

    }
  }

  companion object {
    val defaults = Defaults
  }

  val rawValue: String

  val displayValue: String

  val symbology: BarcodeSymbology

  val name: String
}

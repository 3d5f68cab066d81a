/*
 * Wraps a symbology's integer, and equals and hashCode use only that integer, so two instances
 * built from 4 are equal.
 */
package scanning

class BarcodeSymbologyValue(
    val value: Int
) : BarcodeSymbology {
  override fun equals(other: Any?): Boolean {
    val first = this.value
    return (other is BarcodeSymbologyValue
        && first == other.value)
  }

  override fun toString(): String {
    return """BarcodeSymbologyValue(value=$value)"""
  }

  override fun hashCode(): Int {
    return value
  }

}

/*
 * Exposes initial, which the private begin sets to 0.
 */
package scanning

interface ScanConstants {
  companion object {
    private fun begin(): Int {
      return 0
    }

    val initial = begin()
  }
}

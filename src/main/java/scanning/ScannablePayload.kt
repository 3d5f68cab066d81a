/*
 * Declares a payload's string value, and the companion's initial is 0.
 */
package scanning

interface ScannablePayload {

  object Defaults

  companion object {
    private fun begin(): Int {
      return 0
    }

    val initial = begin()
  }

  val value: String
}

/*
 * Keeps a scanned code only when its reward code is not in seenCodes.
 */
package scanning

internal class UnseenFilter(
  private val seenCodes: Set<String>
) : Function1<ScannedCode, Boolean> {
  override fun invoke(issued: ScannedCode): Boolean {
    return !seenCodes.contains(issued.reward.code)
  }
}

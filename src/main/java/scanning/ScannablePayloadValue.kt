/*
 * Exposes a payload string as value, and equality and hash use only that string, so two instances
 * holding "ABC" are equal; toString labels it scannablePayloadStr.
 */
package scanning

class ScannablePayloadValue(
    val payloadStr: String
) : ScannablePayload {
  override val value: String
    get() = payloadStr

  override fun equals(other: Any?): Boolean {
    val first = this.payloadStr
    return (other is ScannablePayloadValue
        && first == other.payloadStr)
  }

  override fun hashCode(): Int {
    return payloadStr.hashCode()
  }

  override fun toString(): String {
    return """ScannablePayloadValue(scannablePayloadStr=$payloadStr)"""
  }

}

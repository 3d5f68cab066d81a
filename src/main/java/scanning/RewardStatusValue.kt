/*
 * Wraps a reward status ordinal, and equals and hashCode use only it, so two instances built from
 * 1 (EXPIRED) are equal.
 */
package scanning

class RewardStatusValue(
    val ordinal: Int
) : RewardStatus {
  override fun equals(other: Any?): Boolean {
    val first = this.ordinal
    return (other is RewardStatusValue
        && first == other.ordinal)
  }

  override fun toString(): String {
    return """RewardStatusValue(ordinal=$ordinal)"""
  }

  override fun hashCode(): Int {
    return ordinal
  }

}

/*
 * Lookup key built from two strings whose value is only the first, while equality and hashing use
 * both.
 */
package product.search

class NamedLookupKey(val first: String, val second: String) : LookupKey() {
  override val value: String
    get() = this.first

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing exact classes keeps it unequal to a PairLookupKey holding the same strings.
    if (other == null || NamedLookupKey::class != other::class) return false
    other as NamedLookupKey
    if (first != other.first) return false
    if (second != other.second) return false
    return true
  }

  override fun hashCode(): Int = 31 * first.hashCode() + second.hashCode()
}

/*
 * Lookup key holding one string, with equality and hashing by that value alone.
 */
package product.search

class SingleLookupKey(override val value: String) : LookupKey() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing exact classes keeps it from equaling other key types.
    if (other == null || SingleLookupKey::class != other::class) return false
    other as SingleLookupKey
    if (value != other.value) return false
    return true
  }

  override fun hashCode(): Int = value.hashCode()
}

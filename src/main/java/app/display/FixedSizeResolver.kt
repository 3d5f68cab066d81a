/*
 * Returns the constructor's Size at once without suspending; equality and hashing use only that
 * size.
 */
package app.display

class FixedSizeResolver(val size: Size) : SizeResolver {
    override suspend fun size(): Size = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}

/*
 * Holds a font weight from 1 to 1000, rejecting anything else at construction. Ordering, equality
 * and hashing all use that number alone. The companion offers named weights, whose aliases point
 * at the same instances, and allWeights lists nine weights from 100 to 900 in ascending order.
 */
package font

class FontWeight :
    Comparable<FontWeight> {
    @JvmField
    val weight: Int

    companion object {
        @JvmField
        val Normal = FontWeight(400)
        @JvmField
        val Medium = FontWeight(500)
        @JvmField
        val SemiBold = FontWeight(600)
        @JvmField
        val Bold = FontWeight(700)
        @JvmField
        val Light = FontWeight(300)
        @JvmField
        val Regular = Normal
        @JvmField
        val Book = Medium
        @JvmField
        val BoldAlias = Bold
        @JvmField
        val allWeights: List<FontWeight> = listOf(
            FontWeight(100), FontWeight(200), Light, Regular,
            Book, SemiBold, BoldAlias, FontWeight(800), FontWeight(900)
        )
    }

    constructor(weight: Int) {
        this.weight = weight
        val value = weight
        // The upper bound is exclusive at 1001, so 1000 passes while 0 and 1001 throw
        // IllegalArgumentException.
        if (!(1 <= value && value < 1001)) {
            val message = "Font weight can be in range [1, 1000]. Current value: $value"
            throw IllegalArgumentException(message.toString())
        }
    }

    override fun compareTo(other: FontWeight): Int {
        val current = weight
        return current.compareTo(other.weight)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other !is FontWeight)) return false
        return weight == (other.weight)
    }

    override fun hashCode(): Int {
        return weight
    }

    override fun toString(): String {
        val current = weight
        return "FontWeight(weight=$current)"
    }
}

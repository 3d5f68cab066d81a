/*
 * Wraps an integer style code: 0 reads as Normal, 1 reads as Italic, and any other value reads as
 * Invalid. Equality and hash use the raw code, so two instances holding the same value match and
 * hash alike.
 */
package font

class FontStyle(@JvmField val value: Int) {
    override fun equals(other: Any?): Boolean {
        val current = value
        return (other is FontStyle && current == other.value)
    }

    override fun toString(): String {
        return describeStyle(value)
    }

    override fun hashCode(): Int {
        return value
    }

    companion object {
        @JvmStatic
        fun sameStyle(style1: Int, style2: Int): Boolean {
            return style1 == style2
        }

        @JvmStatic
        fun describeStyle(style: Int): String {
            val name: String
            if (sameStyle(style, 0)) {
                name = "Normal"
            } else if (sameStyle(style, 1)) {
                name = "Italic"
            } else {
                name = "Invalid"
            }
            return name
        }
    }
}

/*
 * Font with no weight and style 0. Every instance equals every other, and each prints resource id
 * 0 with Normal style.
 */
package font

class ResourceFont :
    Font {
    override val weight: FontWeight?
        get() = null
    override val style: Int
        get() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other !is ResourceFont)) return false

        if (!(null == null)) return false
        if (!FontStyle.sameStyle(0, 0)) return false
        return true
    }

    /**
     * Consistent with equals: all instances share the same hash code.
     */
    override fun hashCode(): Int {
        // weight is null and style is 0, so this is 31 * 0 + 0 = 0.
        return 31 * (weight?.hashCode() ?: 0) + style
    }

    override fun toString(): String {
        return "ResourceFont(resId=0, weight=" + null + ", style=" + FontStyle.describeStyle(0) + ")"
    }
}

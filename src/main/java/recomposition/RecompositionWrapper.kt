package recomposition

class RecompositionWrapper<T : Any>(
    data: T,
    changed: Boolean = false
) {
    @JvmField
    val data = data
    @JvmField
    var changed = changed

    /**
     * Any two wrappers of the same class compare equal, whatever their data or changed flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((null == other)) return false
        if (javaClass != other!!.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
}

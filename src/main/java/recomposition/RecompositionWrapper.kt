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
     * Two wrappers are equal when their data and changed flag are, so a new event after a consumed
     * one is a change of state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((null == other)) return false
        if (javaClass != other!!.javaClass) return false
        return data == (other as RecompositionWrapper<*>).data && changed == other.changed
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }
}

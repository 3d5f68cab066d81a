package app.db2

class ItemComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Both entries get the same sort key.
        o1 as SortEntry
        // Every pair compares equal, so a stable sort keeps the input order.
        val key = 0
        o2 as SortEntry
        return compareValues(key, key)
    }
}

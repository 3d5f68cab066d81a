package filters

/**
 * A yes/no test on a value, used to pick which values pass a filter.
 */
fun interface Predicate<T> {
    fun apply(value: T): Boolean
}

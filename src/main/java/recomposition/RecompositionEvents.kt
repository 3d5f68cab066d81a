package recomposition

/**
 * The wrapped event the first time it is read and null afterwards, so a screen that recomposes acts
 * on one event once.
 */
fun <T : Any> RecompositionWrapper<T>.observeEvent(): T? {
    if (changed) return null
    changed = true
    return data
}

package events

/**
 * A value posted to an observer that should act on it once, such as a navigation or a completion
 * flag: consume gives the value the first time and null after that.
 */
class ConsumableEvent<out T>(private val value: T) {

    var consumed: Boolean = false
        private set

    fun consume(): T? {
        if (consumed) return null
        consumed = true
        return value
    }
}

package app.util

/**
 * Precondition checks run before a definition builds its instance.
 */
object Checks {
    /**
     * Fails with IllegalStateException when value is null.
     */
    @JvmStatic
    fun check(value: Any?) {
        checkNotNull(value)
    }
}

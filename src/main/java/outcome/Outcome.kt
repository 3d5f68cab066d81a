package outcome

/**
 * A value, or the error that kept it from being produced; lets a failure travel as an item, for
 * example through a zip, instead of ending the stream.
 */
class Outcome<out T> private constructor(
    /**
     * Null for a failure.
     */
    val value: T?,
    val error: Throwable?
) {
    val isSuccess: Boolean
        get() = error == null

    /**
     * The value; a failure throws its error.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(): T {
        error?.let { throw it }
        return value as T
    }

    companion object {
        fun <T> success(value: T): Outcome<T> = Outcome(value, null)

        fun <T> failure(error: Throwable): Outcome<T> = Outcome(null, error)
    }
}

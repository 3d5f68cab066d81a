package result

/**
 * The outcome of a call: its value, or the error it failed with. A failure's error may be absent,
 * for example when a failed response had no readable body.
 */
sealed class Result<out T, out E> {
    data class Success<out T>(val value: T) : Result<T, Nothing>()

    data class Failure<out E>(val error: E?) : Result<Nothing, E>()
}

/*
 * Exception carrying a list of RemoteDataError entries alongside message and cause.
 */
package session

data class RemoteDataException(
    override val message: String,
    override val cause: Throwable?,
    val errors: List<RemoteDataError>
) : Exception(message, cause)

/*
 * Declares a wrapper that runs a three-string Rx operation with an optional origin and account id,
 * and an exception carrying a retry flag, code and message.
 */
package auth2

import io.reactivex.Single

interface ApiErrors {
    fun <T> wrapAuthorizedOperation(origin: String? = null,
                                    accountId: String? = null,
                                    operation: (String, String, String) -> Single<T>): Single<T>

    class RetryableError(
            val isRetryable: Boolean,
            val errorCode:
            String, val errorMessage: String,
            cause: Throwable?
    ) : Exception(cause) {
        // True when the exception has a non-null cause.
        fun hasCause(): Boolean {
            return cause != null
        }
    }

    companion object
}

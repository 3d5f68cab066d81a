package app.product2

import app.product.HeroSection

/**
 * The error view state the merger builds. As in ProductDetailEventImpl, each flag is derived from
 * the constructor values: the error type picks the error shown, hasErrorDetails marks stale data
 * and errorData the product to show.
 */
data class ErrorViewStateImpl(
    override val loadingState: Int = ErrorContract.DEFAULT_LOADING_STATE,
    override val errorData: HeroSection? = null,
    override val error: ErrorContract.Error? = null,
    override val errorDetail: String? = null,
    override val hasErrorDetails: Boolean = false
) : ErrorContract.ErrorViewState {

    override val isRetryable: Boolean
        get() = hasErrorDetails

    override val isBlocking: Boolean
        get() = hasErrorDetails

    /**
     * Type 2 is the missing product error.
     */
    override val isDismissible: Boolean
        get() = error?.type == 2

    override val isDismissed: Boolean
        get() = errorData != null

    override val errorTitle: String?
        get() = error?.title

    override val errorMessage: String?
        get() = error?.message

    override val hideError: Boolean
        get() = error?.type == -1

    override val showNoNetworkError: Boolean
        get() = error?.type == 0

    override val showServiceError: Boolean
        get() = error?.type == 1

    override val showUnknownError: Boolean
        get() = error?.type == 3
}

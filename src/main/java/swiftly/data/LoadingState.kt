package swiftly.data

interface LoadingState {

    /** A positive state (1 or 2) starts a loader. */
    val showLoading: Boolean get() = loadingState > 0

    /** A negative state (-1) ends it; 0 leaves the loader as it is. */
    val hideLoading: Boolean get() = loadingState < 0

    val loadingState: Int

    companion object {
        const val NO_VALUE = -1
        const val TRUE = 1
        const val FALSE = 2
    }

    object LoadingStates {

        /**
         * Idle means no loading value has been set yet.
         */
        fun isIdle(loadingState: LoadingState): Boolean {

            return loadingState.loadingState == NO_VALUE
        }

        /**
         * Both TRUE and FALSE count as in progress; only NO_VALUE is idle.
         */
        fun isInProgress(loadingState: LoadingState): Boolean {

            return loadingState.loadingState == TRUE || loadingState.loadingState == FALSE
        }

        /**
         * Gives null for NO_VALUE or any other unknown value.
         */
        fun toBoolean(loadingState: LoadingState): Boolean? {

            return when (loadingState.loadingState) {
                TRUE -> true
                FALSE -> false
                else -> null
            }
        }
    }
}

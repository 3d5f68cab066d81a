/*
 * Merges and unmerges error view states. In merge a non-null newer field wins and the details flag
 * is or-ed; unmerge keeps only the values that differ from the state being removed.
 */
package app.product2

import swiftly.data.LoadingState
import app.merge.mergeLoadingState
import app.merge.unmergeLoadingState
import app.product2.ErrorContract.ErrorStateMerging
import app.product2.ErrorContract.ErrorViewState

class ErrorStateMerger : ErrorStateMerging {
    override fun merge(
        existing: ErrorViewState?,
        next: ErrorViewState
    ): ErrorViewState {
        val old = existing as ErrorViewState?
        val new = next as ErrorViewState
        old?.let {
            val loadingState = mergeLoadingState(old.loadingState, new.loadingState)
            val error = new.error ?: old.error
            val errorData = new.errorData ?: old.errorData
            val errorDetail = new.errorDetail ?: old.errorDetail
            val hasErrorDetails = new.hasErrorDetails || old.hasErrorDetails

            // Only the loading value, error data, error, detail and details flag are passed, so
            // the other ErrorViewState fields of either input are not copied by this call.
            return ErrorViewStateImpl(loadingState, errorData, error, errorDetail, hasErrorDetails = hasErrorDetails)
        }

        return new
    }

    override fun unmerge(
        existing: ErrorViewState,
        toUnmerge: ErrorViewState
    ): ErrorViewState {
        val currentState = existing as ErrorViewState
        val prevState = toUnmerge as ErrorViewState

        val loadingState = unmergeLoadingState(currentState.loadingState, prevState.loadingState)
        val error = currentState.error.takeIf { it != prevState.error  }
        val errorData = currentState.errorData.takeIf { it != prevState.errorData  }
        val errorDetail = currentState.errorDetail.takeIf { it != prevState.errorDetail  }
        // Both true gives false; true against false keeps true.
        val hasErrorDetails = currentState.hasErrorDetails.takeIf { it != prevState.hasErrorDetails  } ?: false

        return ErrorViewStateImpl(loadingState, errorData, error, errorDetail, hasErrorDetails = hasErrorDetails)
    }

}

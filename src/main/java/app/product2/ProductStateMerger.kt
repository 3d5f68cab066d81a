/*
 * Folds product events into one Event and takes them back out. merge keeps a new non-null field
 * over the old one and or-s dataStale. unmerge keeps each field of the existing Event only when it
 * differs from the Event being removed.
 */
package app.product2

import swiftly.data.LoadingState
import app.merge.mergeLoadingState
import app.merge.unmergeLoadingState
import app.product2.ProductContract.Event
import app.product2.ProductContract.ProductStateMerging

class ProductStateMerger : ProductStateMerging {

    override fun merge(
        existing: Event?,
        next: Event
    ): Event {
        val old = existing as Event?
        val new = next as Event

        // With no existing Event, next is returned below as it is.
        old?.let {
            val loadingState = mergeLoadingState(old.loadingState, new.loadingState)
            val event = new.showExternalData ?: old.showExternalData
            val categoryDataUpdate = new.categoryDataUpdate ?: old.categoryDataUpdate
            // Example: old errorType 3 with new null keeps 3, so an error stays in the state until
            // an Event carrying it is unmerged.
            val errorState = new.errorType ?: old.errorType
            val dataStale = new.dataStale || old.dataStale
            val selectedFieldFacetsUpdate = new.selectedFieldFacetsUpdate ?: old.selectedFieldFacetsUpdate

            return Event(loadingState,
                dataStale,
                event,
                categoryDataUpdate,
                selectedFieldFacetsUpdate,
                errorType = errorState
            )
        }

        return new
    }

    override fun unmerge(
        existing: Event,
        toUnmerge: Event
    ): Event {
        val currentState = existing as Event
        val prevState = toUnmerge as Event

        val loadingState = unmergeLoadingState(currentState.loadingState, prevState.loadingState)
        val event = currentState.showExternalData.takeIf { it != prevState.showExternalData  }
        val categoryDataUpdate = currentState.categoryDataUpdate.takeIf { it != prevState.categoryDataUpdate  }
        val errorState = currentState.errorType.takeIf { it != prevState.errorType  }
        // Both true gives false; true against false keeps true.
        val dataStale = currentState.dataStale.takeIf { it != prevState.dataStale  } ?: false
        // Lists compare by content, so two equal facet lists give null.
        val selectedFieldFacetsUpdate = currentState.selectedFieldFacetsUpdate.takeIf { it != prevState.selectedFieldFacetsUpdate }
        return Event(
            loadingState,
            dataStale,
            event,
            categoryDataUpdate = categoryDataUpdate,
            selectedFieldFacetsUpdate = selectedFieldFacetsUpdate,
            errorType = errorState)
    }
}

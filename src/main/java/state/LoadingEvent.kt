package state

import swiftly.data.LoadingState

/**
 * Reads an event's loading state: a positive state shows the loader, a negative one hides it,
 * and the value (TRUE or FALSE, null otherwise) tells whether the loader is for a refresh.
 */
object LoadingEvent {

    fun shouldShowLoading(event: LoadingState): Boolean = event.showLoading

    fun shouldHideLoading(event: LoadingState): Boolean = event.hideLoading

    fun loadingValue(event: LoadingState): Boolean? = LoadingState.LoadingStates.toBoolean(event)
}

package v5

/**
 * Something an effect carries out. DispatchEffect hands event and text actions to its sink; other
 * actions do nothing there.
 */
interface Action

/** Dispatches an event. */
class EventAction(val event: Any) : Action

/** Dispatches a text value. */
class TextAction(val value: String) : Action

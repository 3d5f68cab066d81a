package effect

/**
 * Receives what effects dispatch: events, and text values.
 */
interface Sink {

  fun dispatchEvent(event: Any)

  fun dispatchText(value: String)
}

/*
 * Adds an onReady hook to EventSource, where the scan presenter reads the preparation state again.
 */
package app.session3

interface ReadyEventSource<T> : EventSource<T> {
  fun onReady()
}

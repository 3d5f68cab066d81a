/*
 * Session value marking whether a network error should be shown.
 */
package app.network

internal data class NetworkErrorUpdate(val showError: Boolean,
                      val consumed: Boolean = false
)

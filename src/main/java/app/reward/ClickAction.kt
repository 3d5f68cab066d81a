/*
 * Callable wrapper around an optional callback; with no callback, invoking it does nothing.
 */
package app.reward

internal class ClickAction(private val action: (() -> Unit)?) : () -> Unit {
    override operator fun invoke() {
        action?.invoke()
    }
}

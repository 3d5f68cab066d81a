/*
 * Callable wrapper that runs an optional callback, or returns Unit when there is none.
 */
package app.reward

internal class DismissAction(private val action: (() -> Unit)?): ()->Unit {
    operator override fun invoke() = action?.invoke() ?: Unit
}

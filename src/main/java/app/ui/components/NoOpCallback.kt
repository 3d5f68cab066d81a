/*
 * A single shared callback that does nothing, used as TextButton's default click handler.
 */
package app.ui.components

internal object NoOpCallback : () -> Unit {

    override fun invoke() = Unit
}

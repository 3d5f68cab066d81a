/*
 * Calls the wrapped callback with the new checked state, or does nothing when it is null.
 */
package app.settings

class OptionalToggleCallback(val onChanged: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        onChanged?.invoke(isChecked)
    }
}

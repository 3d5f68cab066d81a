/*
 * Wraps a nullable Boolean listener as a plain function; with no listener, each toggle is ignored.
 */
package app.settings2

@Suppress("PrivatePropertyName", "PropertyName")
class OptionalBooleanCallback(private val onChanged: ((Boolean) -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(toggled: Boolean) {
        onChanged?.invoke(toggled)
    }
}

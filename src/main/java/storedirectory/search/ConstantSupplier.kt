package storedirectory.search

/**
 * Wraps a camera update in a supplier that returns it each time it is invoked.
 */
class ConstantSupplier(private val update: s7.a_2) : Function0<s7.a_2> {
  override fun invoke() = update
}

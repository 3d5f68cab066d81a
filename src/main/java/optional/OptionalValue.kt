package optional

/**
 * A value that may be absent, carried through Rx streams and tuples, which cannot hold null
 * themselves. Readers take value as it is, null when absent.
 */
class OptionalValue<out T>(@JvmField val value: T?)

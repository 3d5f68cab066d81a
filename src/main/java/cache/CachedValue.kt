package cache

/**
 * The outcome of reading a value: the value, or the error that kept it from being read. The third
 * part is carried as given.
 */
class CachedValue<out T>(
    @JvmField val value: T?,
    @JvmField val error: Throwable?,
    @JvmField val extra: Any?
)

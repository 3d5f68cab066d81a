package app.display

/**
 * size() may suspend, so callers must call it from a coroutine.
 */
interface SizeResolver {

    /**
     * Returns the width and height to use.
     *
     * This can suspend until the width and height are available.
     */

    suspend fun size(): Size

}

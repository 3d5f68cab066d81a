/*
 * Lets a frame report its calling frame, or null at the top.
 */
package app.coroutines2

public interface CallerFrame {
    fun getCallerFrame(): CallerFrame?
}

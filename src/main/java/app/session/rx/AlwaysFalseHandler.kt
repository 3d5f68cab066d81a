/*
 * Error handler that accepts no error: it returns false for every throwable.
 */
package app.session.rx

object AlwaysFalseHandler : (Throwable) -> Boolean {
    override fun invoke(error: Throwable): Boolean {
        return false
    }
}

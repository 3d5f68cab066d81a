/*
 * Loads a prep value as an Int, and defines an exception that puts that value in its message.
 */
package app.store

import io.reactivex.Single

fun interface PrepState {
    fun loadPrep(): Single<Int>

    class PrepRequiredException(prep: Int) : Exception("prep required: $prep")
}

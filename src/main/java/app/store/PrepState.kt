package app.store

import uk.w_2

/**
 * Supplies the current prep value; the nested exception carries that value in its message.
 */
fun interface PrepState {
    fun loadPrep(): w_2<Int>

    class PrepRequiredException(prep: Int) : Exception("prep required: $prep")
}

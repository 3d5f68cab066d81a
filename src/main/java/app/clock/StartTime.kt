/*
 * Holds the wall-clock time in milliseconds, read when the StartTime object is first accessed.
 */
package app.clock

object StartTime {
    val startTimeMillis = System.currentTimeMillis()
}

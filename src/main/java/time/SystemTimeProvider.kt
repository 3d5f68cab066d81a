package time

/**
 * Source of the current time, so code that compares against the clock can be given another one.
 */
interface SystemTimeProvider {

    /**
     * Milliseconds since the epoch.
     */
    fun now(): Long

    companion object {
        /**
         * The device's wall clock.
         */
        val Default: SystemTimeProvider = object : SystemTimeProvider {
            override fun now(): Long = System.currentTimeMillis()
        }
    }
}

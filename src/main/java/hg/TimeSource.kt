package hg

import android.os.SystemClock
import time.SystemTimeProvider

/**
 * The app's clocks.
 */
object TimeSource {

    /**
     * The device clock; as a [SystemTimeProvider] it reads the wall clock.
     */
    object Clock : SystemTimeProvider by SystemTimeProvider.Default {

        /**
         * Milliseconds now: since the epoch when [wallClock] (for comparing with timestamps such
         * as a token's expiry), else since boot, which does not jump when the user sets the clock.
         */
        fun nowMillis(wallClock: Boolean): Long = if (wallClock) now() else SystemClock.elapsedRealtime()
    }
}

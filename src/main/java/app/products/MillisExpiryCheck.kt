/*
 * A start time counts as valid while start plus minMillisUntilExpiry milliseconds is still after
 * now, e.g. 5000 ms after a start 3 s ago.
 */
package app.products

import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

// only minMillisUntilExpiry is used for the check
class MillisExpiryCheck(val minMillisUntilExpiry: Long, maxAgeMillis: Long) :
    ProductsApi.ExpiryCheck {
    override fun isStillValid(start: OffsetDateTime): Boolean {
        val startsNow = OffsetDateTime.now()
        return start.plus(minMillisUntilExpiry, ChronoUnit.MILLIS).isAfter(startsNow)
    }
}

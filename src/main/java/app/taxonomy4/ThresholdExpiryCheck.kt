/*
 * Returns true when the creation time plus expiryMillis lies after now; e.g. created 10 s ago with
 * 60000 ms gives true.
 */
package app.taxonomy4

import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

class ThresholdExpiryCheck(private val expiryMillis: Long) : TaxonomyApi.ExpiryCheck {
    override fun isExpired(createdTimestamp: OffsetDateTime): Boolean {
        val currentTimestamp = OffsetDateTime.now()
        return createdTimestamp
            .plus(expiryMillis, ChronoUnit.MILLIS)
            .isAfter(currentTimestamp)
    }
}

/*
 * Adds expiryMillis to a given time with ChronoUnit.MILLIS and compares the result with
 * OffsetDateTime.now() at each call. The answer therefore changes as the clock moves.
 */
package app.store

import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

class DeadlineExpiryCheck(private val expiryMillis: Long) : SessionGateway.ExpiryCheck {

    override fun isExpired(time: OffsetDateTime): Boolean {
        val now = OffsetDateTime.now()
        val expiresAt = time.plus(expiryMillis, ChronoUnit.MILLIS)
        return expiresAt.isAfter(now)
    }
}

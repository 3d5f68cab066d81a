package app.store

import `j$`.time.OffsetDateTime
import `j$`.time.temporal.ChronoUnit

class DeadlineExpiryCheck(private val expiryMillis: Long) : SessionGateway.ExpiryCheck {

    override fun isExpired(time: OffsetDateTime): Boolean {
        val now = OffsetDateTime.now()
        val expiresAt = time.f(expiryMillis, ChronoUnit.MILLIS)
        return expiresAt.isAfter(now)
    }
}

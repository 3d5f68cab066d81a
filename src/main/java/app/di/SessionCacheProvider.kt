/*
 * Creates the single SessionRepository and feeds it the session source's event stream and a
 * ThresholdExpiryCheck configured with a five-minute expiry.
 */
package app.di

import android.content.Context
import java.util.concurrent.TimeUnit
import org.koin.dsl.module
import identity.SessionRepository
import analytics.hooks.SessionSource
import app.taxonomy4.ThresholdExpiryCheck

val SessionCacheProvider = module {
    // TimeUnit converts the five minutes to 300000 milliseconds for expiryMillis.
    single<SessionRepository> {
        SessionRepository(
            context = get<Context>(),
            sessionInfoChangeObservable = get<SessionSource>().eventObservable(),
            storage = ThresholdExpiryCheck(
                expiryMillis = TimeUnit.MINUTES.toMillis(5),
            ),
        )
    }
}

package app.di

import app.network2.SessionAuthSource
import session.Keyed

/**
 * Adapts Keyed to SessionAuthSource by forwarding its key as the base URL.
 */
internal class DelegatingStringProvider(
    private val delegate: Keyed,
) : SessionAuthSource {
    /**
     * Read on every access, so key changes in the delegate show through.
     */
    override fun baseUrl(): String = delegate.getKey()
}

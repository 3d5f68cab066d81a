package app.di

import app.network2.SessionAuthSource
import session.SessionInfo

/**
 * Adapts SessionInfo to SessionAuthSource by forwarding its key.
 */
internal class DelegatingStringProvider(
    private val delegate: SessionInfo,
) : SessionAuthSource {
    /**
     * Read on every access, so key changes in the delegate show through.
     */
    override val key: String get() = delegate.key
}

package app.catalog

import kotlinx.serialization.protobuf.ProtoBufBuilder

/**
 * ProtoBuf configuration that keeps all defaults
 */
private object ProtoBufSetup : Function1<ProtoBufBuilder, Unit> {
    /**
     * Left empty so the ProtoBuf format keeps every library default; changing it would alter the
     * stored bytes.
     */
    override fun invoke(
        protoBufConfig: ProtoBufBuilder
    ) {
        // Nothing is changed
    }
}

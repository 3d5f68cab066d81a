package app.catalog

/**
 * ProtoBuf configuration that keeps all defaults
 */
private object ProtoBufSetup : Function1<np.b_2, Unit> {
    /**
     * Left empty so the ProtoBuf format keeps every library default; changing it would alter the
     * stored bytes.
     */
    override fun invoke(
        protoBufConfig: np.b_2
    ) {
        // Nothing is changed
    }
}

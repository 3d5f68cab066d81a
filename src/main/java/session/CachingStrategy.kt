package session

/**
 * Strategies are told apart only by the wrapped integer, zero to three.
 */
interface CachingStrategy {
    object CachingStrategies {
        val FIRST: CachingStrategy = CachingStrategyValue(0)
        val SECOND: CachingStrategy = CachingStrategyValue(1)
        val THIRD: CachingStrategy = CachingStrategyValue(2)
        val FOURTH: CachingStrategy = CachingStrategyValue(3)
    }

    /**
     * The strategies by what they do: cache only, cache first (the network on a miss), network
     * first (the cache on a failure) and network only.
     */
    object Defaults {
        val CACHE_ONLY: CachingStrategy = CachingStrategies.FIRST
        val CACHE_FIRST: CachingStrategy = CachingStrategies.SECOND
        val NETWORK_FIRST: CachingStrategy = CachingStrategies.THIRD
        val NETWORK_ONLY: CachingStrategy = CachingStrategies.FOURTH
    }

    /**
     * The strategies by number, as the taxonomy repository names them.
     */
    companion object {
        val FIRST: CachingStrategy = CachingStrategies.FIRST
        val SECOND: CachingStrategy = CachingStrategies.SECOND
        val THIRD: CachingStrategy = CachingStrategies.THIRD
        val FOURTH: CachingStrategy = CachingStrategies.FOURTH
    }
}

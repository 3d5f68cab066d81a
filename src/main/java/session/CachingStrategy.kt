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
}

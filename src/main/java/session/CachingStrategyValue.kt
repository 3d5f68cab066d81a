/*
 * Wraps a strategy number, so each caching strategy is a distinct value.
 */
package session

@JvmInline
value class CachingStrategyValue(@PublishedApi internal val strategy: Int) : CachingStrategy

/*
 * Sealed base for external content an event can ask to show.
 */
package store.search

sealed class ExternalData

/*
 * Mergeable specialised to StoreSearchEvent.
 */
package store.search

import swiftly.data.Mergeable

interface EventMerger : Mergeable<StoreSearchEvent>

/*
 * Event source for the search screen that also accepts showStoreWeb requests.
 */
package store.search

import app.session3.ReadyEventSource

interface StoreSearchPresenter :
    ReadyEventSource<StoreSearchEvent> {

    fun showStoreWeb(url: String)
}

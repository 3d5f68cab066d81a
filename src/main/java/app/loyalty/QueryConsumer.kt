package app.loyalty

import app.product2.ProductSearchPresenter
import io.reactivex.functions.Consumer
import session.SessionInfo

/**
 * Stages the query the user typed as the session user's search term; a null query stages the
 * empty string.
 */
class QueryConsumer(
    private val presenter: ProductSearchPresenter,
    private val query: String?
) : Consumer<SessionInfo> {
    override fun accept(session: SessionInfo) {
        presenter.interactor.saveSearchQuery(session.userId, query ?: "")
    }
}

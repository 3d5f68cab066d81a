/*
 * Maps a session to a result count lookup for its store number and user, through the presenter's
 * interactor, returned as Any.
 */
package app.product2

import session.SessionInfo
import rxutil.toResultSingle

internal class SessionInfoMapper(
    val presenter: ProductScanPresenter
) : (SessionInfo) -> Any {

    override fun invoke(sessionInfo: SessionInfo): Any {
        return presenter.interactor.fetchResultCount(sessionInfo.storeNumber, sessionInfo.userId).toResultSingle()
    }
}

package app.session

import session.SessionState

/**
 * A product sync event is the sync state the products repository publishes: its sync type (81000
 * to 81003), whether it finished, its error and the extras of the request.
 */
typealias ProductSyncEvent = SessionState

/*
 * Sets two analytics user attributes from one id: the raw id, and a logged id that is blanked for
 * placeholder values.
 */
package app.session

import analytics.AnalyticsEvent

/** Emits the analytics user-id attributes. */
internal object UserIdAnalyticsLambda : (String) -> Unit {
    override fun invoke(newUserId: String) {
        AnalyticsEvent.setAttribute(
            "user_AuthenticatedId",
            newUserId,
        )

        // For example, "anonymous" gives "" while "u42" is kept.
        val logUserId = if (newUserId == "anonymous" || newUserId == "unknown") {
            ""
        } else {
            newUserId
        }

        AnalyticsEvent.setAttribute(
            "SwiftlyUserId",
            logUserId,
        )
    }
}

package events

import analytics.AnalyticsEvent
import io.reactivex.Completable
import io.reactivex.subjects.Subject
import session.ErrorCodeMapper
import session.NullSafeThrowableMapper
import session.SessionState

/**
 * Reports this operation on the subject as session events of the given sync type: an unfinished
 * event when it is subscribed, then a finished one, carrying the error if it failed. The error
 * still reaches the subscriber. A finished event logs the success or failure analytics event that
 * its contextual data names (as SessionState.buildExtras puts them), with their attributes.
 */
fun Completable.emitSessionEvents(
    subject: Subject<SessionState>,
    syncType: Int,
    contextualData: Map<String, Any>
): Completable = doOnSubscribe { subject.onNext(SessionState(false, syncType, null, contextualData)) }
    .doOnComplete {
        val success = contextualData["extra_analytic_success"] as? String
        if (success != null) AnalyticsEvent.track(success, analyticAttributes(contextualData))
        subject.onNext(SessionState(true, syncType, null, contextualData))
    }
    .doOnError { error ->
        val failure = contextualData["extra_analytic_failure"] as? String
        if (failure != null) {
            // No extractor supplied: no code is found, and FailureCode is left out.
            val codes = contextualData["extra_http_error_code_extractor"] as? ErrorCodeMapper ?: NullSafeThrowableMapper(null)
            val attributes = LinkedHashMap<String, String>()
            codes.toErrorCode(error)?.let { attributes["FailureCode"] = it.toString() }
            // Added after FailureCode, so a caller attribute with that key replaces the code.
            attributes.putAll(analyticAttributes(contextualData))
            AnalyticsEvent.logEvent(failure, attributes)
        }
        subject.onNext(SessionState(true, syncType, error, contextualData))
    }

@Suppress("UNCHECKED_CAST")
private fun analyticAttributes(contextualData: Map<String, Any>): Map<String, String> =
    contextualData["extra_analytic_attributes"] as? Map<String, String> ?: emptyMap()

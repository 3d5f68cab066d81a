/*
 * Turns each emission of a reactive stream into a SessionState and pushes it to an EventSink, with
 * `kind` choosing the path. When `kind` is 0 the emitted value is ignored, a non-failed state is
 * built from the stored status and contextual data, bound through BindingHolder and then
 * forwarded. For any other `kind` the emitted value must be a Throwable, which is wrapped in a
 * failed state. If the state reports failure and carries an analytic failure event name, an
 * analytics event is logged with a FailureCode and extra attributes before the state is forwarded.
 */
package analytics.hooks;

import analytics.AnalyticsEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import app.session.RxExtensions;

import common.EventSink;

import session.SessionState;

import binding.BindingHolder;

import io.reactivex.functions.Consumer;

import session.ErrorCodeMapper;

import session.NullSafeThrowableMapper;

public final class AnalyticsEventObserver implements Consumer {
    /**
     * Selects the branch in accept: 0 is the success path, every other value is the error path.
     */
    public final int kind;
    public final int status;
    public final Map contextualData;
    public final EventSink destination;

    public AnalyticsEventObserver(int status, Map contextualData, EventSink destination, int kind) {
        this.kind = kind;
        this.status = status;
        this.contextualData = contextualData;
        this.destination = destination;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                int i = this.status;
                Map contextualData = this.contextualData;
                EventSink destination = this.destination;
                // The success state carries no throwable, so the emitted object plays no part
                // here.
                SessionState sessionState = new SessionState(false, i, null, contextualData);
                BindingHolder.bind(sessionState);
                destination.onNext(sessionState);
                return;
            default:
                int i2 = this.status;
                Map contextualData2 = this.contextualData;
                EventSink destination2 = this.destination;
                // On the error path anything that is not a Throwable fails here with a
                // ClassCastException before any state is emitted.
                Throwable th = (Throwable) obj;
                SessionState sessionState2 = new SessionState(true, i2, th, contextualData2);
                if (sessionState2.failed()) {
                    // A null event name means no analytics event is logged, though the state is
                    // still forwarded below.
                    String string = RxExtensions.getStringExtra(sessionState2, "extra_analytic_failure");
                    if (string != null) {
                        // Insertion order is kept, so FailureCode comes before any caller-supplied
                        // attributes.
                        Map linkedHashMap = new LinkedHashMap();
                        Object obj2 = sessionState2.getContextualData().get("extra_http_error_code_extractor");
                        // A value under this key that is not an ErrorCodeMapper is treated the
                        // same as a missing one.
                        ErrorCodeMapper errorCodeMapper = obj2 instanceof ErrorCodeMapper ? (ErrorCodeMapper) obj2 : null;
                        // No extractor supplied: fall back to the default mapper
                        if (errorCodeMapper == null) {
                            int mode = ErrorCodeMapper.DEFAULT_MODE;
                            errorCodeMapper = new NullSafeThrowableMapper(null);
                        }
                        Number errorCode = errorCodeMapper.toErrorCode(th);
                        // When the mapper yields no code, the event is logged without a
                        // FailureCode entry.
                        if (errorCode != null) {
                            linkedHashMap.put("FailureCode", String.valueOf(errorCode.intValue()));
                        }
                        Map map = (Map) RxExtensions.getExtra(sessionState2, "extra_analytic_attributes");
                        if (map != null) {
                            // Added after FailureCode, so an attribute with that same key replaces
                            // the mapped code.
                            linkedHashMap.putAll(map);
                        }
                        AnalyticsEvent.logEvent(string, linkedHashMap);
                    }
                }
                // Reached whether or not an event was logged.
                destination2.onNext(sessionState2);
                return;
        }
    }
}

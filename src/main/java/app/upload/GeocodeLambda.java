/*
 * Three unrelated callbacks share this class through the fields number, target and argument, whose
 * meaning depends on the constructor used. As a critical section, it asks the uploader's scheduler
 * to retry a context; UploadTask runs it when no network is connected. As a Completable source, it
 * writes an int into SharedPreferences. As an Action, it builds a session state from contextual
 * data, may track an analytics event and emits the state to an observer. A method called on an
 * object built for another one fails on its casts.
 */
package app.upload;

import android.content.SharedPreferences;
import android.location.Address;


import analytics.AnalyticsEvent;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.functions.Action;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import session.SessionState;

import app.session.RxExtensions;


import java.util.ArrayList;
import java.util.Map;

import app.support.ProductMappers;


import app.errors.CommitFailedException;


// Shared body for several captured operations; each constructor fixes which method is used.
public final class GeocodeLambda implements SynchronizationGuard.CriticalSection, CompletableOnSubscribe, Action {
    /**
     * Holds a retry attempt, an int to store, or the int passed into SessionState, depending on
     * the constructor.
     */
    public final int number;
    public final Object target;
    public final Object argument;

    /**
     * Meant for objects built by the (EventUploader, TransportContext, int) constructor; the retry
     * uses the next attempt number, so attempt 2 becomes 3.
     */
    @Override
    public Object execute() {
        EventUploader uploader = (EventUploader) this.target;
        TransportContext event = (TransportContext) this.argument;
        int attempt = this.number;
        uploader.scheduler.retryLater(event, attempt + 1);
        return null;
    }

    /**
     * Meant for objects built by the (SharedPreferences, String, int) constructor; the emitter
     * ends with exactly one of onComplete or tryOnError.
     */
    @Override
    public void subscribe(CompletableEmitter sink) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        String str = (String) this.argument;
        int value = this.number;
        Intrinsics.checkNotNullParameter(prefs, "$this_storeInt");
        Intrinsics.checkNotNullParameter(str, "$key");
        Intrinsics.checkNotNullParameter(sink, "e");
        // commit returns whether the write succeeded. A failure is reported with the key and value
        // through tryOnError.
        if (prefs.edit().putInt(str, value).commit()) {
            sink.onComplete();
            return;
        }
        sink.tryOnError(new CommitFailedException(str, value));
    }

    /**
     * Meant for objects built by the (int, Map, Observer) constructor.
     */
    @Override
    public void run() {
        int value = this.number;
        Map map = (Map) this.target;
        Observer destination = (Observer) this.argument;
        Intrinsics.checkNotNullParameter(map, "$contextualData");
        Intrinsics.checkNotNullParameter(destination, "$dest");
        Intrinsics.checkNotNullParameter(map, "contextualData");
        // The state is built here from number and the contextual map, so every check and extras
        // lookup below reads this new state.
        SessionState state = new SessionState(true, value, null, map);
        Intrinsics.checkNotNullParameter(state, "<this>");
        if (state.isSucceeded()) {
            // Tracking needs both a succeeded state and an "extra_analytic_success" name; a
            // missing "extra_analytic_attributes" map falls back to an empty map, not null.
            Object successEvent = RxExtensions.extraString(state, "extra_analytic_success");
            if (successEvent != null) {
                Map map2 = (Map) RxExtensions.extra(state, "extra_analytic_attributes");
                if (map2 == null) {
                    map2 = MapsKt.emptyMap();
                }
                AnalyticsEvent.track((String) successEvent, map2);
            }
        }
        // The observer gets the state whether or not an event was tracked.
        destination.onNext(state);
    }

    public GeocodeLambda(int number, Map contextualData, Observer destination) {
        this.number = number;
        this.target = contextualData;
        this.argument = destination;
    }

    public GeocodeLambda(SharedPreferences prefs, String key, int number) {
        this.target = prefs;
        this.argument = key;
        this.number = number;
    }

    public GeocodeLambda(EventUploader uploader, TransportContext event, int number) {
        this.target = uploader;
        this.argument = event;
        this.number = number;
    }
}

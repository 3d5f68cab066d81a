/*
 * Records the result of one batch send inside the second critical section that
 * EventUploader.upload opens. A transient error marks the batch failed and asks for a retry with
 * the next attempt number. Any other status marks the batch succeeded, stores a next call time
 * only on OK, and schedules a new run when events are still pending.
 */
package app.upload;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadResultTransaction implements SynchronizationGuard.CriticalSection {

    public final EventUploader uploader;
    public final BackendResponse response;
    public final Iterable events;
    public final TransportContext event;
    public final int attempt;

    public UploadResultTransaction(EventUploader uploader, BackendResponse response, Iterable events, TransportContext event, int attempt) {
        this.uploader = uploader;
        this.response = response;
        this.events = events;
        this.event = event;
        this.attempt = attempt;
    }

    @Override
    public Object execute() {
        EventUploader uploader = this.uploader;
        BackendResponse response = this.response;
        Iterable events = this.events;
        TransportContext event = this.event;
        int attempt = this.attempt;
        // Only TRANSIENT_ERROR leads to recordFailure and a retry; attempt 3 retries as 4.
        if (response.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
            uploader.eventStore.recordFailure(events);
            uploader.scheduler.retryLater(event, attempt + 1);
            return null;
        }
        // Every other status, including the fatal error EventUploader uses for an unknown backend,
        // goes through recordSuccess, so such a batch is not retried.
        uploader.eventStore.recordSuccess(events);
        // Only OK sets the next call time to the clock time plus
        // response.getNextRequestWaitMillis(). A time of 1000 and a wait of 500 give 1500.
        if (response.getStatus() == BackendResponse.Status.OK) {
            uploader.eventStore.recordNextCallTime(event, uploader.clock.getTime() + response.getNextRequestWaitMillis());
        }
        // A follow-up run starts again at attempt 1 with force true; with no pending events,
        // nothing is scheduled.
        if (uploader.eventStore.hasPendingEventsFor(event)) {
            uploader.scheduler.schedule(event, 1, true);
            return null;
        }
        return null;
    }
}

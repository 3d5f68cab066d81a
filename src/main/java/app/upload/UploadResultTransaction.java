package app.upload;

import synchronization.TransactionRunner;

import transport.TransportEvent;

/**
 * Applies one upload response to the stored batch and decides how the event is scheduled next.
 */
public final class UploadResultTransaction implements TransactionRunner.Transaction {

    public final EventUploader uploader;
    public final com.google.android.datatransport.runtime.backends.c_2 response;
    public final Iterable events;
    public final TransportEvent event;
    public final int attempt;

    public UploadResultTransaction(EventUploader uploader, com.google.android.datatransport.runtime.backends.c_2 response, Iterable events, TransportEvent event, int attempt) {
        this.uploader = uploader;
        this.response = response;
        this.events = events;
        this.event = event;
        this.attempt = attempt;
    }

    @Override
    public Object execute() {
        EventUploader uploader = this.uploader;
        com.google.android.datatransport.runtime.backends.c_2 response = this.response;
        Iterable events = this.events;
        TransportEvent event = this.event;
        int attempt = this.attempt;
        // A transient error marks the batch failed and retries with attempt + 1. Nothing is
        // counted as sent.
        if (response.c() == com.google.android.datatransport.runtime.backends.c_2.a_2.TRANSIENT_ERROR) {
            uploader.eventStore.recordFailure(events);
            uploader.scheduler.retryLater(event, attempt + 1);
            return null;
        }
        // Every other status, not only OK, records the batch as a success.
        uploader.eventStore.recordSuccess(events);
        // Only OK sets the next call time to the clock time plus response.b(). A time of 1000 and
        // b() of 500 give 1500.
        if (response.c() == com.google.android.datatransport.runtime.backends.c_2.a_2.OK) {
            uploader.eventStore.recordNextCallTime(event, uploader.clock.getTime() + response.b());
        }
        // If events remain for this event, scheduling restarts at attempt 1 with force set.
        if (uploader.eventStore.hasPendingEventsFor(event)) {
            uploader.scheduler.schedule(event, 1, true);
            return null;
        }
        return null;
    }
}

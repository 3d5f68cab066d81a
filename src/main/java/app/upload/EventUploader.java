/*
 * Sends the pending events of one transport context to its backend and records the outcome. upload
 * first looks up the backend by the context's backend name. It then loads the batch through the
 * synchronization guard and sends the events outside any critical section. A second critical
 * section records the response. UploadTask, UploadResultTransaction and GeocodeLambda read this
 * object's store, scheduler, clock, context and guard fields directly, so those fields are the
 * state the upload flow shares.
 */
package app.upload;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class EventUploader {

    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final UploadScheduler scheduler;
    public final Executor executor;
    public final SynchronizationGuard transactionRunner;
    public final Clock clock;

    public EventUploader(Context context, BackendRegistry backendRegistry, EventStore eventStore, UploadScheduler scheduler, Executor executor, SynchronizationGuard transactionRunner, Clock clock) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.executor = executor;
        this.transactionRunner = transactionRunner;
        this.clock = clock;
    }

    /**
     * attempt is not used for sending; it is handed on so that a transient failure can retry with
     * attempt plus one.
     */
    public void upload(TransportContext event, int attempt) {
        TransportBackend backend = this.backendRegistry.get(event.getBackendName());
        // MultiTaskLambda built this way is variant 0, which returns eventStore.loadBatch for the
        // context.
        Iterable iterable = (Iterable) this.transactionRunner.runCriticalSection(new MultiTaskLambda(this, event));
        // An empty batch ends the call with nothing sent, recorded or rescheduled.
        if (!iterable.iterator().hasNext()) {
            return;
        }
        BackendResponse response;
        // Without a registered backend nothing is sent. The batch still goes through the result
        // transaction with the response from BackendResponse.fatalError().
        if (backend == null) {
            Logging.d("Uploader", "Unknown backend for %s, deleting event batch for it...", event);
            response = BackendResponse.fatalError();
        } else {
            ArrayList arrayList = new ArrayList();
            // Each PersistedEvent is unwrapped to its event, in iteration order, for the request.
            for (PersistedEvent storedEvent : (Iterable<PersistedEvent>) iterable) {
                arrayList.add(storedEvent.getEvent());
            }
            byte[] extras = event.getExtras();
            response = backend.send(BackendRequest.builder().setEvents(arrayList).setExtras(extras).build());
        }
        // The same Iterable that was loaded is passed on, so success or failure is recorded for
        // exactly the events that were sent.
        this.transactionRunner.runCriticalSection(new UploadResultTransaction(this, response, iterable, event, attempt));
    }
}

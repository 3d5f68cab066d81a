package app.upload;

import android.content.Context;

import backends.BackendRegistry;
import backends.TransportBackend;
import backends.UploadRequest;

import helpers.TouchTargetHelper;

import persistence.EventStore;
import persistence.StoredEvent;

import synchronization.TransactionRunner;

import time.Clock;

import transport.TransportEvent;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Moves stored events for one event's backend and records the outcome.
 */
public class EventUploader {

    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final UploadScheduler scheduler;
    public final Executor executor;
    public final TransactionRunner transactionRunner;
    public final Clock clock;

    public EventUploader(Context context, BackendRegistry backendRegistry, EventStore eventStore, UploadScheduler scheduler, Executor executor, TransactionRunner transactionRunner, Clock clock) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.executor = executor;
        this.transactionRunner = transactionRunner;
        this.clock = clock;
    }

    /**
     * Loads the batch in its own transaction. An empty batch returns without sending or recording
     * anything.
     */
    public void upload(TransportEvent event, int attempt) {
        TransportBackend backend = this.backendRegistry.get(event.getBackendName());
        Iterable iterable = (Iterable) this.transactionRunner.runInTransaction(new MultiTaskLambda(this, event));
        if (!iterable.iterator().hasNext()) {
            return;
        }
        com.google.android.datatransport.runtime.backends.c_2 response;
        // Without a registered backend nothing is sent. The batch still goes through the result
        // transaction with the response from c_2.a().
        if (backend == null) {
            TouchTargetHelper.log("Uploader", "Unknown backend for %s, deleting event batch for it...", event);
            response = com.google.android.datatransport.runtime.backends.c_2.a();
        } else {
            ArrayList arrayList = new ArrayList();
            for (StoredEvent storedEvent : (Iterable<StoredEvent>) iterable) {
                arrayList.add(storedEvent.getEvent());
            }
            // The triggering event's extras are sent once for the whole batch.
            byte[] extras = event.getExtras();
            response = backend.send(new UploadRequest(arrayList, extras, null));
        }
        // Recorded in a second transaction, after the send, so the backend call runs outside any
        // transaction.
        this.transactionRunner.runInTransaction(new UploadResultTransaction(this, response, iterable, event, attempt));
    }
}

/*
 * Runs one upload attempt for a transport context. It first runs the store's TaggedAction as a
 * critical section, then checks connectivity. Without a connected network it schedules a retry
 * through GeocodeLambda inside the guard; otherwise it calls EventUploader.upload. A
 * SynchronizationException from any guarded step becomes a retry with attempt plus one.
 */
package app.upload;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.callbacks.TaggedAction;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadTask implements Runnable {

    public final EventUploader uploader;
    public final TransportContext event;
    public final int attempt;
    public final Runnable callback;

    public UploadTask(EventUploader uploader, TransportContext event, int attempt, Runnable callback) {
        this.uploader = uploader;
        this.event = event;
        this.attempt = attempt;
        this.callback = callback;
    }

    @Override
    public final void run() {
        EventUploader uploader = this.uploader;
        TransportContext event = this.event;
        int attempt = this.attempt;
        Runnable callback = this.callback;
        try {
            SynchronizationGuard runner = uploader.transactionRunner;
            EventStore store = uploader.eventStore;
            // A null store throws NullPointerException here, before any critical section runs.
            store.getClass();
            runner.runCriticalSection(new TaggedAction(store));
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            // A null active network counts as disconnected, so the task retries rather than
            // sending.
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                uploader.transactionRunner.runCriticalSection(new GeocodeLambda(uploader, event, attempt));
            } else {
                uploader.upload(event, attempt);
            }
        } catch (SynchronizationException exception) {
            uploader.scheduler.retryLater(event, attempt + 1);
        } finally {
            // The callback runs on every path, including a thrown exception.
            callback.run();
        }
    }
}

/*
 * Groups four upload collaborators, namely the executor, event store, scheduler and
 * synchronization guard, as final fields that the constructor sets once; it has no behaviour of
 * its own.
 */
package app.upload;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public class UploadDependencies {

    public final Executor executor;
    public final EventStore eventStore;
    public final UploadScheduler scheduler;
    /**
     * Same role as EventUploader's transactionRunner, which runs the store work as critical
     * sections.
     */
    public final SynchronizationGuard transactionRunner;

    public UploadDependencies(Executor executor, EventStore eventStore, UploadScheduler scheduler, SynchronizationGuard transactionRunner) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.transactionRunner = transactionRunner;
    }
}

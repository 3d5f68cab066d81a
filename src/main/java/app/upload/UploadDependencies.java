package app.upload;

import persistence.EventStore;

import synchronization.TransactionRunner;

import java.util.concurrent.Executor;

/**
 * Groups the four collaborators for upload work. Each is set once and never replaced.
 */
public class UploadDependencies {

    public final Executor executor;
    public final EventStore eventStore;
    public final UploadScheduler scheduler;
    public final TransactionRunner transactionRunner;

    public UploadDependencies(Executor executor, EventStore eventStore, UploadScheduler scheduler, TransactionRunner transactionRunner) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.transactionRunner = transactionRunner;
    }
}

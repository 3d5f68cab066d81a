package app.upload;

import transport.TransportEvent;

public interface UploadScheduler {
    void schedule(TransportEvent event, int attempt, boolean force);

    /**
     * Callers pass the previous attempt plus one.
     */
    void retryLater(TransportEvent event, int attempt);
}

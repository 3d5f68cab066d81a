/*
 * Lets upload code request another run for a context, either through schedule with attempt and
 * force or through retryLater with attempt.
 */
package app.upload;

import com.google.android.datatransport.runtime.TransportContext;

public interface UploadScheduler {
    void schedule(TransportContext event, int attempt, boolean force);

    void retryLater(TransportContext event, int attempt);
}

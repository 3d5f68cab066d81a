package app.model;

import androidx.annotation.RecentlyNonNull;

import apierrors.ResolvableStatusException;
import apierrors.StatusException;

import com.google.android.gms.common.api.Status;

/**
 * Maps a failed Status to the exception type callers catch when waiting on the service.
 */
public class StatusUtils {
    public static StatusException toException(@RecentlyNonNull Status status) {
        // A non-null n marks a status that carries a resolution, so callers get the resolvable
        // subtype.
        return (status.n != null) ? new ResolvableStatusException(status) : new StatusException(status);
    }
}

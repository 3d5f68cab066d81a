package app.model;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import com.google.android.gms.common.api.Status;

/**
 * Maps a failed Status to the exception type callers catch when waiting on the service.
 */
public class StatusUtils {
    public static ApiException toException(@RecentlyNonNull Status status) {
        // hasResolution() marks a status that carries a resolution, so callers get the resolvable
        // subtype.
        return status.hasResolution() ? new ResolvableApiException(status) : new ApiException(status);
    }
}

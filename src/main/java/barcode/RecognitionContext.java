/*
 * Creates the native recognition context from device and app details and releases it through b.
 * The constructor passes the requestor information, the absolute path of the base directory, the
 * platform name, the OS release, a flavor string, the device model, the package name, a device id,
 * and the framework name and version. deviceId supplies the id: a value cached in private shared
 * preferences, otherwise the platform's ANDROID_ID, otherwise a random id that is then cached. The
 * static block reads status codes from the native library at load, keeping the unknown and success
 * codes as public constants.
 */
package barcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.scandit.recognition.Native;
import com.scandit.recognition.b_2;

import util.IdFactory;

import java.io.File;
import java.util.UUID;

public final class RecognitionContext extends b_2 {

    public static final int STATUS_UNKNOWN;
    public static final int STATUS_SUCCESS;

    static {
        Native.sc_get_framework_version();
        STATUS_UNKNOWN = Native.SC_RECOGNITION_CONTEXT_STATUS_UNKNOWN_get();
        STATUS_SUCCESS = Native.SC_RECOGNITION_CONTEXT_STATUS_SUCCESS_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INTERNAL_ERROR_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_FRAME_SEQUENCE_NOT_STARTED_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_UNSUPPORTED_IMAGE_DATA_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INCONSISTENT_IMAGE_DATA_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_NO_NETWORK_CONNECTION_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_400_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_403_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_KEY_MISSING_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_KEY_EXPIRED_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INVALID_PLATFORM_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INVALID_APP_ID_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INVALID_DEVICE_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INVALID_SDK_VERSION_get();
    }

    /**
     * Sent to the native constructor as the flavor argument; since it is a mutable static, a
     * change affects only contexts created afterwards.
     */
    public static String nativeFlavor = "native_low_level";

    @Override
    public void b(long a)
    {
        Native.sc_recognition_context_release(a);
    }

    public RecognitionContext(
        Context context,
        String requestorInformation,
        File baseDirectory,
        String frameworkName, String frameworkVersion)
    {
        // deviceId runs while the arguments are evaluated, before the superclass constructor, so
        // shared preferences may be read or written on the calling thread.
        super(Native.sc_recognition_context_new_full(
                        requestorInformation,
                        baseDirectory.getAbsolutePath(),
                        "android",
                        Build.VERSION.RELEASE,
                        nativeFlavor,
                        Build.MODEL,
                        context.getPackageName(), deviceId(context),
                        frameworkName, frameworkVersion));
    }

    public static String DEVICE_ID_PREFS_NAME = "com.scandit.device_id";
    public static String DEVICE_ID_KEY = "device_id";

    /**
     * A cached id is returned as is; only a generated id is written back, so an accepted
     * ANDROID_ID is looked up again on every call while nothing is cached.
     */
    private static String deviceId(Context context)
    {
        SharedPreferences prefs =
                context.getSharedPreferences(
                        DEVICE_ID_PREFS_NAME, Context.MODE_PRIVATE);

        String result = prefs.getString(DEVICE_ID_KEY, null);

        if (result == null) {
            result = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // A missing ANDROID_ID or one shorter than 16 chars is rejected, so a 15-char value
            // also leads to a random id.
            if (result == null || result.length() < 16) {
                // generate a random id; its prefix marks it as generated
                result = UUID.randomUUID().toString().replace("-", "");

                // The UUID string, 36 chars with dashes, is 32 hex chars at this point and is
                // passed with the fixed prefix to IdFactory.create.
                result = IdFactory.create("bad1d000", result);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(DEVICE_ID_KEY, result);
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                editor.apply();
            }

        }

        return result;
    }
}

/*
 * Creates a native object tracker for a recognition context, passing in a single static callback
 * shared by every instance, and holds static maps from long keys to tracked and plain barcodes.
 */
package barcode;

import com.scandit.recognition.Native;
import com.scandit.recognition.NativeObjectTrackerCallback;
import com.scandit.recognition.b_2;

import java.util.HashMap;
import java.util.Map;

public class ObjectTracker extends b_2 {
    public static Map<Long, TrackedBarcode> trackedBarcodes = new HashMap<Long, TrackedBarcode>();
    public static Map<Long, Barcode> barcodes = new HashMap<Long, Barcode>();
    public static NativeObjectTrackerCallback callback;

    static {
        new HashMap<>();
        callback = new NativeObjectTrackerCallback() {

        };
    }

    @Override
    public void b(long a)
    {
        Native.sc_object_tracker_release(a);
    }

    /**
     * The callback is created in the class initializer, so it is set before any constructor runs.
     */
    public ObjectTracker(RecognitionContext context)
    {
        super(Native.sc_object_tracker_new(context.a, callback));
    }

}

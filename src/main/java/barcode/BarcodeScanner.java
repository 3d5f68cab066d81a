/*
 * Creates a native barcode scanner from a recognition context and settings, keeping Java
 * references to both alongside a wrapper for the scanner's session. The DIRECTION_ constants are
 * read from the native library when the class loads, and b releases the native scanner.
 */
package barcode;

import com.scandit.recognition.Native;
import com.scandit.recognition.a_2;
import com.scandit.recognition.b_2;

public final class BarcodeScanner extends b_2 {

    public ScannerSession session = null;
    public RecognitionContext context;
    public a_2 settings;

    public static final int DIRECTION_NONE = Native.SC_CODE_DIRECTION_NONE_get();
    public static final int DIRECTION_LEFT_TO_RIGHT = Native.SC_CODE_DIRECTION_LEFT_TO_RIGHT_get();
    public static final int DIRECTION_RIGHT_TO_LEFT = Native.SC_CODE_DIRECTION_RIGHT_TO_LEFT_get();
    public static final int DIRECTION_TOP_TO_BOTTOM = Native.SC_CODE_DIRECTION_TOP_TO_BOTTOM_get();
    public static final int DIRECTION_BOTTOM_TO_TOP = Native.SC_CODE_DIRECTION_BOTTOM_TO_TOP_get();
    public static final int DIRECTION_VERTICAL = Native.SC_CODE_DIRECTION_VERTICAL_get();
    public static final int DIRECTION_HORIZONTAL = Native.SC_CODE_DIRECTION_HORIZONTAL_get();

    @Override
    public void b(long a)
    {
        Native.sc_barcode_scanner_release(a);
    }

    /**
     * The native scanner is built from context.a and settings.a before any field is set; the
     * session is then wrapped from the new scanner's session handle, which the ScannerSession
     * constructor retains.
     */
    public BarcodeScanner(RecognitionContext context, a_2 settings)
    {
        super(Native.sc_barcode_scanner_new_with_settings(context.a, settings.a));
        this.context = context;
        this.settings = settings;
        this.session = new ScannerSession(Native.sc_barcode_scanner_get_session(a));
    }
}

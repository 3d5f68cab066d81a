/*
 * Creates and releases a native image description and reads its width and height. The static block
 * queries layout identifiers from the native library at class load and keeps two of them as public
 * constants.
 */
package barcode;

import com.scandit.recognition.Native;
import com.scandit.recognition.b_2;

/**
 * A description of picture frames to be matched.
 */
public class ImageDescription extends b_2 {

    public static final int IMAGE_LAYOUT_YPCBCR_8U;
    public static final int IMAGE_LAYOUT_YPCRCB_8U;

    static {
        Native.SC_IMAGE_LAYOUT_UNKNOWN_get();
        Native.SC_IMAGE_LAYOUT_GRAY_8U_get();
        Native.SC_IMAGE_LAYOUT_RGB_8U_get();
        Native.SC_IMAGE_LAYOUT_RGBA_8U_get();
        Native.SC_IMAGE_LAYOUT_ARGB_8U_get();
        IMAGE_LAYOUT_YPCBCR_8U = Native.SC_IMAGE_LAYOUT_YPCBCR_8U_get();
        IMAGE_LAYOUT_YPCRCB_8U = Native.SC_IMAGE_LAYOUT_YPCRCB_8U_get();
        Native.SC_IMAGE_LAYOUT_YUYV_8U_get();
    }

    @Override
    public void b(long a)
    {
        Native.sc_image_description_release(a);
    }

    public ImageDescription()
    {
        super(Native.sc_image_description_new());
    }

    /**
     * The native height is narrowed to int by a plain cast; getWidth does the same for the width.
     */
    public int getHeight()
    {
        return (int) Native.sc_image_description_get_height(a);
    }

    public int getWidth()
    {
        return (int) Native.sc_image_description_get_width(a);
    }
}

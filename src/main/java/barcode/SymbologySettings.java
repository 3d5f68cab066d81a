/*
 * Wraps native symbology settings, retaining them on construction and releasing them in b; the
 * static block queries checksum identifiers from the native library at class load.
 */
package barcode;

import com.scandit.recognition.Native;
import com.scandit.recognition.b_2;

public class SymbologySettings extends b_2 {

    static {
        Native.SC_CHECKSUM_NONE_get();
        Native.SC_CHECKSUM_MOD_10_get();
        Native.SC_CHECKSUM_MOD_11_get();
        Native.SC_CHECKSUM_MOD_47_get();
        Native.SC_CHECKSUM_MOD_43_get();
        Native.SC_CHECKSUM_MOD_103_get();
        Native.SC_CHECKSUM_MOD_1010_get();
        Native.SC_CHECKSUM_MOD_1110_get();
        Native.SC_CHECKSUM_MOD_16_get();
    }

    @Override
    public void b(long a)
    {
        Native.sc_symbology_settings_release(a);
    }

    public SymbologySettings(long a)
    {
        super(a);
        Native.sc_symbology_settings_retain(a);
    }
}

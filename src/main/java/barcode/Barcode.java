/*
 * Wraps one recognized barcode from the native recognition library, exposing symbology constants,
 * decoded text, raw bytes, location and recognition state. The static block reads symbology
 * identifiers from the native library once at class load, so the public SYMBOLOGY_ constants hold
 * whatever values it reports. The constructor retains the native barcode and the overridden b
 * releases it. getData builds its text from getRawData plus a list of per-range encodings supplied
 * by the library. Each of the four accessors first checks a and takes its own fallback when it is
 * 0.
 */
package barcode;

import com.scandit.recognition.Native;
import com.scandit.recognition.b_2;

import geometry.Quadrilateral;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * An internal representation of a barcode.
 */
public class Barcode extends b_2 {
    public static final int SYMBOLOGY_EAN13;

    public static final int SYMBOLOGY_EAN8;
    public static final int SYMBOLOGY_UPCA;

    public static final int SYMBOLOGY_UPCE;
    public static final int SYMBOLOGY_CODE128;
    public static final int SYMBOLOGY_CODE39;
    public static final int SYMBOLOGY_QR;
    public static final int SYMBOLOGY_DATA_MATRIX;
    public static final int SYMBOLOGY_GS1_DATABAR;

    static {
        Native.SC_SYMBOLOGY_UNKNOWN_get();
        SYMBOLOGY_EAN13 = Native.SC_SYMBOLOGY_EAN13_get();
        SYMBOLOGY_EAN8 = Native.SC_SYMBOLOGY_EAN8_get();
        SYMBOLOGY_UPCA = Native.SC_SYMBOLOGY_UPCA_get();
        SYMBOLOGY_UPCE = Native.SC_SYMBOLOGY_UPCE_get();
        SYMBOLOGY_CODE128 = Native.SC_SYMBOLOGY_CODE128_get();
        Native.SC_SYMBOLOGY_CODE11_get();
        Native.SC_SYMBOLOGY_CODE25_get();
        Native.SC_SYMBOLOGY_CODE32_get();
        SYMBOLOGY_CODE39 = Native.SC_SYMBOLOGY_CODE39_get();
        Native.SC_SYMBOLOGY_CODE93_get();
        Native.SC_SYMBOLOGY_INTERLEAVED_2_OF_5_get();
        SYMBOLOGY_QR = Native.SC_SYMBOLOGY_QR_get();
        Native.SC_SYMBOLOGY_MICRO_QR_get();
        SYMBOLOGY_DATA_MATRIX = Native.SC_SYMBOLOGY_DATA_MATRIX_get();
        Native.SC_SYMBOLOGY_PDF417_get();
        Native.SC_SYMBOLOGY_MICRO_PDF417_get();
        Native.SC_SYMBOLOGY_MSI_PLESSEY_get();
        SYMBOLOGY_GS1_DATABAR = Native.SC_SYMBOLOGY_GS1_DATABAR_get();
        Native.SC_SYMBOLOGY_GS1_DATABAR_EXPANDED_get();
        Native.SC_SYMBOLOGY_GS1_DATABAR_LIMITED_get();
        Native.SC_SYMBOLOGY_CODABAR_get();
        Native.SC_SYMBOLOGY_AZTEC_get();
        Native.SC_SYMBOLOGY_MAXICODE_get();
        Native.SC_SYMBOLOGY_TWO_DIGIT_ADD_ON_get();
        Native.SC_SYMBOLOGY_FIVE_DIGIT_ADD_ON_get();
        Native.SC_SYMBOLOGY_KIX_get();
        Native.SC_SYMBOLOGY_RM4SCC_get();
        Native.SC_SYMBOLOGY_DOTCODE_get();
        Native.SC_COMPOSITE_FLAG_NONE_get();
        Native.SC_COMPOSITE_FLAG_UNKNOWN_get();
        Native.SC_COMPOSITE_FLAG_LINKED_get();
        Native.SC_COMPOSITE_FLAG_GS1_A_get();
        Native.SC_COMPOSITE_FLAG_GS1_B_get();
        Native.SC_COMPOSITE_FLAG_GS1_C_get();
    }

    /**
     * Passes the value to the superclass, then retains the native barcode; b releases it through
     * the matching native call.
     */
    public Barcode(long a)
    {
        super(a);
        Native.sc_barcode_retain(a);
    }

    @Override
    public void b(long a)
    {
        Native.sc_barcode_release(a);
    }

    /**
     * Retrieves the data in the barcode.
     *
     * @return the string containing the data, or null if the barcode has no native handle
     */
    public String getData()
    {
        if (0 == a)
            return null;

        // Raw bytes are fetched once, and each encoding range below slices this same array by its
        // start and end offsets.
        byte[] rawData = getRawData();
        long array = Native.sc_barcode_get_data_encoding(a);
        long arraySize = Native.sc_encoding_array_get_size(array);

        // Decoded text from every range is appended to this one buffer at three chars of capacity
        // per raw byte, so 4 raw bytes give room for 12 chars; only the filled part up to position
        // becomes the result.
        CharBuffer result = CharBuffer.allocate(rawData.length * 3);

        for (int i = 0; i < arraySize; ++i) {
            long item = Native.sc_encoding_array_get_item_at(array, i);
            String encoding = Native.SpData_c_str_get(Native.ScEncodingRange_encoding_get(item));

            long start = Native.ScEncodingRange_start_get(item);
            long end = Native.ScEncodingRange_end_get(item);

            // A range covers bytes from start inclusive to end exclusive; start 2 and end 5 wrap
            // the three bytes at indexes 2, 3 and 4.
            ByteBuffer source = ByteBuffer.wrap(rawData, (int) start, (int) (end - start));

            // The position before decoding is saved so a failed or partial decode can be rolled
            // back and replaced by the fallback.
            int mark = result.position();
            try {
                // Charset.forName throws for an unknown or unsupported name, which also lands in
                // the catch and triggers the fallback.
                Charset charset = Charset.forName(encoding);

                CharsetDecoder decoder =
                    charset.newDecoder();

                // endOfInput true tells the decoder the range is complete, so a trailing
                // incomplete sequence is reported as malformed rather than left pending; any error
                // result is turned into an exception so the fallback runs.
                if (decoder.decode(source, result, true /* endOfInput */).isError()) {
                    throw new CharacterCodingException();
                }

            } catch (Exception e) { // If we fail to decode, add the data as ISO Latin 1 chars instead
                // Rewinding drops chars already written by a partly successful decode, so the
                // range is not emitted twice.
                result.position(mark);
                for (long index = start; index < end; ++index) {
                    // Masking with 0xFF turns a signed byte such as -23 into 233, mapping each
                    // byte onto the char with the same code point.
                    result.put((char) (rawData[(int) index] & 0xFF));
                }
            }

            // Each range item is deleted on the native side once decoded; the array itself is
            // freed after the loop.
            Native.delete_ScEncodingRange(item);
        }

        Native.sc_encoding_array_free(array);
        Native.delete_ScEncodingArray(array);

        // Only the chars written so far count; the rest of the backing array is spare capacity.
        return new String(result.array(), 0, result.position());
    }

    public Quadrilateral getLocation()
    {
        if (0 == a) {
            return new Quadrilateral(7);
        }

        // The native quadrilateral is deleted right after the Java Quadrilateral is built from it.
        long quad = Native.sc_barcode_get_location(a);
        Quadrilateral result = new Quadrilateral(quad);

        Native.delete_ScQuadrilateral(quad);
        return result;
    }

    /**
     * Get the data in the barcode.
     *
     * @return an array containing the data bytes of the barcode.
     */
    public byte[] getRawData()
    {
        // Unlike getData, which returns null in this case, this throws.
        if (0 == a)
            throw new NullPointerException();
        // The length is read first so the array handed to the native fill call has exactly that
        // size.
        int length = Native.sc_barcode_get_data_length(a);
        byte[] data = new byte[length];
        Native.sc_barcode_fill_data(a, data);
        return data;
    }

    public boolean isRecognized()
    {
        // A barcode with no native handle reports as not recognized.
        if (0 == a)
            return false;
        // Any positive native result counts as recognized; zero or a negative value does not.
        return Native.sc_barcode_is_recognized(a) > 0;
    }
}

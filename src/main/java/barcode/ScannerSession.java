/*
 * Wraps a retained native scanner session and turns the native barcode arrays it returns into
 * Barcode objects. wrapBarcodes keeps a weak cache from native handle to Barcode, so the same
 * handle yields the same Java object while that object is still reachable. A reference queue lets
 * entries for collected barcodes be dropped at the start of the next call.
 * getNewlyRecognizedBarcodes fetches the newest array, wraps it and releases the array in a
 * finally block.
 */
package barcode;

import com.scandit.recognition.Native;
import com.scandit.recognition.b_2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScannerSession extends b_2 {

    /**
     * Remembers the handle because after collection get returns null, and the map key could not
     * otherwise be found for removal.
     */
    public static class CacheEntry extends WeakReference<Barcode> {
        public long handle;

        public CacheEntry(Barcode barcode, ReferenceQueue rq) {
            super(barcode, rq);
            handle = barcode.a;
        }
    }

    public HashMap<Long, WeakReference<Barcode>> barcodeCache = new HashMap<Long, WeakReference<Barcode>>();
    public ReferenceQueue<Barcode> queue = new ReferenceQueue<Barcode>();

    @Override
    public void b(long a)
    {
        Native.sc_barcode_scanner_session_release(a);
    }

    public ScannerSession(long a)
    {
        super(a);
        Native.sc_barcode_scanner_session_retain(a);
    }

    public List<Barcode> wrapBarcodes(long baseArray) {
        CacheEntry entry;
        // Entries whose barcodes the garbage collector has cleared are removed first, so the cache
        // does not keep dead keys.
        while ((entry = (CacheEntry)queue.poll()) != null) {
            barcodeCache.remove(entry.handle);
        }

        ArrayList<Barcode> result = new ArrayList<Barcode>();
        int size = (int)Native.sc_barcode_array_get_size(baseArray);

        for (int i = 0; i < size; i++) {
            long index = Native.sc_barcode_array_get_item_at(baseArray, i);
            // A cached Barcode is reused only if its referent is still alive; a cleared reference
            // falls through and is replaced below.
            WeakReference<Barcode> existing = barcodeCache.get(index);
            if (existing != null) {
                Barcode existingBarcode = existing.get();
                if (existingBarcode != null) {
                    result.add(existingBarcode);
                    continue;
                }
            }
            // The Barcode constructor retains the handle itself, apart from the array that the
            // caller releases.
            Barcode barcode = new Barcode(index);
            barcodeCache.put(index, new CacheEntry(barcode, queue));
            result.add(barcode);
        }
        return result;
    }

    /**
     * Get any new barcodes recognized in the current session.
     *
     * @return A list of any new barcodes recognized in the most recent scan.
     * This list may be empty.
     */
    public List<Barcode> getNewlyRecognizedBarcodes()
    {
        long resultArray = 0;
        try {
            resultArray = Native.sc_barcode_scanner_session_get_newly_recognized_codes(a);
            List<Barcode> barcodes = wrapBarcodes(resultArray);
            return barcodes;

        } finally {
            // Runs both on return and when wrapBarcodes throws.
            Native.sc_barcode_array_release(resultArray);
        }
    }
}

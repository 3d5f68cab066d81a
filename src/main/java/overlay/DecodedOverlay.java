/*
 * A TextOverlay variant that swaps in its own three layer colors and starts new entries at each
 * barcode's tracked location rather than its detected one. updateOverlays posts the reconciliation
 * to the main thread through its own handler. Entries whose ids are no longer tracked are removed
 * and missing ones are created. Each entry then gets its layer and outline refreshed.
 */
package overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import geometry.Quadrilateral;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import barcode.TrackedBarcode;

public class DecodedOverlay extends TextOverlay {
    /**
     * A second handler on the main looper, used by this class's updateOverlays.
     */
    public final Handler handler3;

    public DecodedOverlay(Context context, View sfv, boolean showAll) {
        super(context, showAll);
        handler3 = new Handler(Looper.getMainLooper());
        // These replace the base colors for layers 1 to 3. setLayer looks the color up by index,
        // so every layer in use needs an entry.
        colors.put(1, 0xBFFFFF00);
        colors.put(2, 0xBFFF0000);
        colors.put(3, 0xBF0000FF);
    }

    @Override
    synchronized public void setEnabled(boolean enabled) {
        // The base setEnabled already sets selected and clears the entries when disabled.
        super.setEnabled(enabled);
        if (!enabled) {
            overlays.clear();
        }

    }

    @Override
    synchronized public void updateOverlays(final Map<Long, TrackedBarcode> trackedBarcodes, final Set<Long> decodeResults) {
        // While unselected, no update is posted, so the entries stay as they are.
        if (!selected) {
            return;
        }

        // Runs later on the main thread. When called from onFrame, both collections are fresh
        // copies, so the tracker cannot change them in the meantime.
        handler3.post(new Runnable() {
            @Override
            public void run() {
                // rotate decoders
                Set<Long> currentIds = new HashSet<>(trackedBarcodes.keySet());
                ArrayList<Long> oldIds = new ArrayList<>(overlays.keySet());

                // remove inactive overlays
                for (Long oldId : oldIds) {
                    if (!currentIds.contains(oldId)) {
                        overlays.remove(oldId);
                    }
                }

                // add missing overlays
                for (Long id : currentIds) {
                    TrackedBarcode trackedBarcode = trackedBarcodes.get(id);
                    OverlayEntry e;
                    if (overlays.containsKey(id)) {
                        e = overlays.get(id);
                    } else {
                        // Unlike the base class, a new entry starts from the tracked location.
                        Quadrilateral location = trackedBarcode.getTrackedLocation();
                        e = new OverlayEntry(location);
                        overlays.put(id, e);
                    }

                    int layer = getLayerIndex(trackedBarcode, decodeResults);
                    Quadrilateral location = trackedBarcode.getTrackedLocation();
                    // The entry is locked while its layer and outline change. setLayer also locks
                    // the renderer while it switches the paint style.
                    synchronized (e) {
                        e.setLayer(layer);
                        e.renderer.setResult(location);
                    }
                }
            }
        });
    }
}

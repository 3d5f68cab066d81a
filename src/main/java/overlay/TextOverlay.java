/*
 * Keeps one outline per tracked barcode and colors it by layer. Layer 1 is tracked, 2 is stable,
 * and 3 applies once the decode results contain id 0. onFrame snapshots the tracker's map and
 * result keys and hands them to updateOverlays, which posts a reconciliation to the main looper.
 * That step drops entries for vanished ids and creates entries for new ids at their detected
 * location. It then refreshes each entry's layer and sets its outline to the tracked location.
 * onDraw paints layers 1, 3, 2 in that order, so layer 2 ends on top. The selected flag, set by
 * setEnabled, gates both updating and drawing, and disabling drops all entries.
 */
package overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import geometry.Quadrilateral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import shapes.Segment;

import frames.FrameInfo;
import frames.FrameStats;

import barcode.ObjectTracker;
import barcode.TrackedBarcode;

import engine.FrameListener;
import engine.TrackingResult;

public class TextOverlay extends Overlay implements FrameListener {

    /**
     * Main-looper handler, so that posted updates change overlays on the UI thread.
     */
    public final Handler handler;
    /**
     * Keyed by tracked barcode id. It is changed in posted runnables, read by drawLayer and
     * cleared by setEnabled.
     */
    public final  Map<Long, OverlayEntry> overlays;
    /**
     * Maps a layer index to an ARGB color. Each index passed to setLayer needs an entry, because
     * the lookup result is unboxed.
     */
    public final Map<Integer, Integer> colors;
    public final boolean showAll;

    public TextOverlay(Context context, boolean showAll) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        this.showAll = showAll;
        overlays = new HashMap<>();
        colors = new HashMap<>();

        int greenTransparent = 0xBF39FF90;
        // layer 1
        colors.put(1,  greenTransparent);

        // layer 2
        colors.put(2,  greenTransparent);

        // layer 3
        int greyTransparent = 0xBFC5C0C0;
        colors.put(3, greyTransparent);

    }

    public class  OverlayEntry {
        public int layer; // layer index
        public final SynchronizedLineOverlay renderer;
        public Segment topLine = null,
                rightLine = null,
                bottomLine = null,
                leftLine = null,
                diagonalA = null,
                diagonalB = null,
                cornerA = null,
                cornerB = null;

        public OverlayEntry(Quadrilateral location) {
            // Every new entry starts on layer 1 and is drawn as an outline only.
            layer = 1;
            renderer = new SynchronizedLineOverlay(context);
            renderer.setResult(location);
        }

        public final void setLayer(int index ) {
            // Once an entry has left layer 1 it never returns to it: 1 to 2 and 2 to 3 are
            // applied, but 3 to 1 leaves the layer at 3. The paint color still comes from the
            // requested index.
            if (layer == 1 || index != 1) {
                layer = index;
            }
            renderer.paint.setColor(colors.get(index));
            // The style changes under the renderer's lock, the same lock its synchronized onDraw
            // takes. Layers other than 1 are filled; layer 1 is stroked.
            synchronized (renderer) {
                if (layer != 1) {
                    renderer.paint.setStyle(Paint.Style.FILL);
                } else {
                    renderer.paint.setStyle(Paint.Style.STROKE);
                }
            }
        }
    }

    @Override
    public void onFrame(FrameInfo frameInfo, FrameStats frameStats, TrackingResult trackingResult) {
        Map<Long, TrackedBarcode> tb;
        // The static tracker map is read under the tracking lock and then copied. The posted
        // update therefore works on a snapshot that later tracker changes cannot alter.
        synchronized (trackingResult.lock) {
            tb = ObjectTracker.trackedBarcodes;
        }
        Map<Long, TrackedBarcode> trackedCodes = new HashMap<>(tb);
        Set<Long> results  = new HashSet<>(trackingResult.getKeys());
        updateOverlays(trackedCodes, results);
    }

    @Override
    public void onDraw(Canvas c) {
        // Layer 2 is drawn last, so stable outlines paint over decoded and plain ones.
        if (this.selected) {
            drawLayer(c,1);
            drawLayer(c,3);
            drawLayer(c,2);
        }
    }

    @Override
    synchronized public void setEnabled(boolean enabled) {
        // This sets selected rather than enabled, so draw still calls onDraw, and onDraw checks
        // selected instead.
        this.selected = enabled;
        if (!this.selected) {
            overlays.clear();
        }
    }

    public void drawLayer(Canvas c, int layer) {
        for (Long k : overlays.keySet()) {
            OverlayEntry e = overlays.get(k);
            if (e.layer == layer) {
                e.renderer.draw(c);
            }
        }
    }

    public int getLayerIndex(TrackedBarcode trackedBarcode, Set<Long> decodeResults) {
        Objects.requireNonNull(trackedBarcode);
        // If id 0 is among the decode results, every barcode goes to layer 3 whatever its own id.
        // Otherwise stable barcodes go to 2 and the rest to 1: results {5} with a stable barcode
        // gives 2.
        return decodeResults.contains(Long.valueOf(0L)) ? 3 : trackedBarcode.isStable() ? 2 : 1;
    }

    synchronized public void updateOverlays(final Map<Long, TrackedBarcode> trackedBarcodes, final Set<Long> decodeResults) {
        if (!selected) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // rotate decoders
                Set<Long> currentIds = new HashSet<>(trackedBarcodes.keySet());
                // The keys are copied so that entries can be removed while this list is walked.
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
                        // A new entry starts at the detected location, but the tracked location
                        // replaces it a few lines below.
                        Quadrilateral location = trackedBarcode.getDetectedLocation();
                        e = new OverlayEntry(location);
                        overlays.put(id, e);
                    }

                    int layer = getLayerIndex(trackedBarcode, decodeResults);
                    Quadrilateral location = trackedBarcode.getTrackedLocation();
                    // The entry is locked while its layer and outline are updated together.
                    synchronized (e) {
                        e.setLayer(layer);
                        e.renderer.setResult(location);
                    }
                }
            }
        });
    }
}

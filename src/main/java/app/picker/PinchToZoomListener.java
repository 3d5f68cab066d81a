/*
 * Turns pinch gestures into zoom requests for the engine: onScaleBegin records the camera's zoom
 * and resets the scale, then each onScale accumulates the scale factor and sends a zoom level
 * clamped to [0, 1] as message 25. The view passes it touch events only while enabled.
 */
package app.picker;

import android.content.Context;
import android.os.Handler;
import android.view.ScaleGestureDetector;

import app.camera.CameraController;

import engine.EngineThread;

public class PinchToZoomListener implements ScaleGestureDetector.OnScaleGestureListener {
    public float scale = 1.0F;
    public float startZoom = 0.0F;
    public boolean enabled = true;
    public final ScaleGestureDetector detector;
    public final EngineThread engine;

    public PinchToZoomListener(Context context, EngineThread engine) {
        detector = new ScaleGestureDetector(context, this);
        this.engine = engine;
    }

    @Override
    public boolean onScale(ScaleGestureDetector gestureDetector) {
        float previous = this.scale;
        // Cumulative factor since the gesture began.
        float scale = this.scale = detector.getScaleFactor() * previous;
        float start = startZoom;
        // Zoom relative to the zoom level at the start of the gesture, clamped to [0, 1]
        float zoom = Math.max(0.0F, Math.min(1.0F, (scale - 1.0F) * (start + 1.0F) + start));
        // Example: a start of 0.2 and a scale of 1.5 give 0.5 * 1.2 + 0.2 = 0.8; a scale of 0.5
        // gives -0.4, clamped to 0.
        Handler handler = this.engine.handler;
        handler.sendMessage(handler.obtainMessage(25, Float.valueOf(zoom)));
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector gestureDetector) {
        CameraController camera = engine.camera;
        // With no camera, zooming starts from 0.
        startZoom = camera == null ? 0.0F : camera.getZoom();
        scale = 1.0F;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector gestureDetector) {}
}

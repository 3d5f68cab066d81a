/*
 * Abstract base for camera controllers: it holds shared camera state, picks the camera API from
 * scanner settings, fits the preview view to the frame, computes frame rotation and sends events
 * to weakly held listeners. Subclasses supply opening, closing, zoom, torch, focus and the actual
 * application of a state. applyState stores a state in pendingState until isReady reports true,
 * and setStatus passes a status to onStatusChanged only when it differs from the current one.
 */
package app.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.n_2;

import app.scanner.ScanSettings;

import camera.settings.CameraSettings;

import com.scandit.recognition.Native;

import engine.ViewfinderConfig;

import focus.FocusMode;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public abstract class CameraController {
    public ViewfinderConfig buffer = new ViewfinderConfig();
    public CameraSettings config;
    public boolean running = false;
    public CameraPreview preview = null;
    /**
     * Set by applyState while the controller is not ready; a later call overwrites it, so only the
     * newest state is kept.
     */
    public CameraState pendingState = null;
    public Float zoomLevel = null;
    public FrameListener mode;
    /**
     * Frame size as delivered by the camera; updateTransform swaps the two values outside
     * landscape, and ready events report them unchanged.
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Part of the frame in fractions of 0 to 1; updateTransform reads it without a null check
     * whenever the preview is a TextureView.
     */
    public RectF scanArea;
    public FocusMode tracker = null;
    public CameraFacing facing;
    /**
     * Chained assignment starts both facing and requestedFacing at BACK.
     */
    public CameraFacing requestedFacing = facing = CameraFacing.BACK;
    public int cameraIndex = -1;
    public int pendingRotation = -1;
    public n_2 holder = new n_2(Integer.valueOf(0));
    public int status = 0;
    public boolean torchOn = false;
    public HashSet<WeakReference<CameraEventListener>> listeners = new HashSet<>();

    /** Returns 2 to use the Camera2 API, 1 for the legacy camera API. */
    public static int getCameraApi(ScanSettings settings, CameraSettings cameraSettings) {
        // An explicit value of 1 or 0 in the native settings wins; any other value falls back to
        // the focusLocked flag, where true selects Camera2.
        int camera2Property = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.handle, "enable_camera2_api");
        if (camera2Property == 1) return 2;
        if (camera2Property == 0) return 1;
        return cameraSettings.focusLocked ? 2 : 1;
    }

    public enum CameraFacing {
        BACK,
        FRONT
    }

    public void addListener(CameraEventListener listener) {
        synchronized (this.listeners) {
            Iterator<WeakReference<CameraEventListener>> it = this.listeners.iterator();
            while (it.hasNext()) {
                WeakReference<CameraEventListener> weakRef = it.next();
                // Compares by identity, so adding the same listener twice keeps one entry; cleared
                // references are not pruned here.
                if (weakRef.get() != null && weakRef.get() == listener) {
                    return;
                }
            }

            this.listeners.add(new WeakReference<>(listener));
        }
    }

    public abstract void close();

    public void updateTransform(Context context) {
        Matrix matrix;

        if (this.preview != null) {
            View view = this.preview.getView();

            if (view instanceof TextureView) {
                TextureView textureView = (TextureView) view;
                int frameWidth = this.frameWidth;
                int frameHeight = this.frameHeight;
                RectF scanArea = this.scanArea;
                int viewWidth = textureView.getWidth();
                int viewHeight = textureView.getHeight();
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; in any other orientation
                // the sensor frame is treated as rotated, so 1920x1080 becomes 1080x1920.
                if (context.getResources().getConfiguration().orientation != 2) {
                    int swap = frameHeight;
                    frameHeight = frameWidth;
                    frameWidth = swap;
                }

                float widthRatio = (float) viewWidth / (float) frameWidth;
                float heightRatio = (float) viewHeight / (scanArea.height() * (float) frameHeight);
                // A scan area shorter than the full frame is cropped: the larger ratio fills the
                // view, scaling pivots at the top centre, and the area is shifted up to the view's
                // top. Example: view and swapped frame both 1080x1920, height 0.5, top 0.25 gives
                // ratios 1 and 2, scale 2, and a shift of -2*0.25*1920 = -960.
                if (scanArea.height() < 1.0f) {
                    matrix = new Matrix();
                    float scale = heightRatio > widthRatio ? heightRatio : widthRatio;
                    matrix.setScale(scale * frameWidth / viewWidth, scale * frameHeight / viewHeight, viewWidth / 2, 0.0f);
                    matrix.postTranslate(0.0f, -scale * scanArea.top * frameHeight);
                } else {
                    matrix = new Matrix();
                    // With the full frame visible, only the axis with the smaller ratio is
                    // stretched around the view centre, so the aspect ratio matches without
                    // cropping.
                    if (widthRatio < heightRatio) {
                        matrix.setScale(heightRatio / widthRatio, 1.0f, viewWidth / 2, viewHeight / 2);
                    } else {
                        matrix.setScale(1.0f, widthRatio / heightRatio, viewWidth / 2, viewHeight / 2);
                    }
                }
            } else {
                // Views other than TextureView get the identity matrix.
                matrix = new Matrix();
            }

            this.preview.setTransform(matrix);
        }
    }

    public int getDisplayRotation(Context context) {
        int sensorRotation = getSensorRotation();
        int displayRotation = 0;

        // A null context leaves the display rotation at 0, so only the sensor rotation counts.
        if (context != null) {
            switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    displayRotation = 90;
                    break;
                case Surface.ROTATION_180:
                    displayRotation = 180;
                    break;
                case Surface.ROTATION_270:
                    displayRotation = 270;
                    break;
            }
        }

        // Adding 360 and taking the modulus again maps negative results into 0 to 359. Example:
        // back camera, sensor 90, display 270 gives (90-270)%360 = -180, then 180; a front camera
        // with the same values gives 360-360 = 0.
        return ((isFrontFacing() ? 360 - (sensorRotation + displayRotation) : sensorRotation - displayRotation) % 360 + 360) % 360;
    }

    public abstract int getFrameRate();

    public abstract float getMaxZoom();

    public int getCachedValue() {
        // Casts the holder's field to Integer; it starts as 0.
        return (Integer) this.holder.k;
    }

    public abstract void initialize(Context context);

    public abstract boolean isAutoFocusing();

    public abstract boolean isFrontFacing();

    public abstract boolean isOpen();

    public abstract boolean isReady();

    public abstract boolean isZoomSupported();

    public abstract void open(Context context) throws Exception;

    public abstract void setFocusMode(int focusMode);

    public abstract void setTorch(boolean now);

    public abstract void setZoom(float zoom);

    public abstract void resume();

    /** Applies the state right away when ready, otherwise keeps it pending. */
    public final void applyState(CameraState cameraState) {
        // States with mode 7 are dropped: they are neither applied nor stored as pending.
        if (cameraState.mode == 7) return;

        if (isReady()) {
            applyStateNow(cameraState);
            return;
        }
        this.pendingState = cameraState;
    }

    public abstract void applyStateNow(CameraState cameraState);

    public abstract boolean attachPreview(CameraPreview cameraPreview);

    public abstract int getSensorRotation();

    public abstract void onStatusChanged(int status);

    public void notifyListeners(int eventType, String errorMessage) {
        // Listener callbacks run while the set's lock is held, so addListener on another thread
        // waits until all callbacks return.
        synchronized (this.listeners) {
            // Event 0 reports ready with requestedFacing and the frame size, 1 reports closed, 2
            // passes errorMessage; any other value notifies no one.
            switch (eventType) {
                case 0:
                    for (WeakReference<CameraEventListener> listenerRef : this.listeners) {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onCameraReady(this, this.requestedFacing, this.frameWidth, this.frameHeight);
                        }
                    }
                    break;
                case 1:
                    for (WeakReference<CameraEventListener> listenerRef : this.listeners) {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onCameraClosed(this);
                        }
                    }
                    break;
                case 2:
                    for (WeakReference<CameraEventListener> listenerRef : this.listeners) {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onCameraError(errorMessage);
                        }
                    }
                    break;
            }
        }
    }

    public final void setStatus(int newStatus) {
        if (this.status == newStatus) {
            return;
        }
        this.status = newStatus;
        onStatusChanged(newStatus);
    }
}

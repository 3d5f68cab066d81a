/*
 * Adapts a Camera2-based camera to the abstract app.camera.CameraController interface by
 * delegating to an inner CameraController and to flash and zoom tasks that share that same inner
 * camera. Focus changes are posted to the camera handler, where applyFocusSettings compares the
 * new CameraState with the last applied one. It then writes the AF mode, lens distance and
 * metering regions into the request, restarts the repeating request and may fire a one-shot
 * autofocus trigger. The preview transform is also computed on that handler, from the capture
 * size, sensor orientation and display rotation. open queues the frame-data task before the init
 * task and then queues the flash and zoom settings.
 */
package app.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;

import app.camera.CameraState;
import app.camera.CameraPreview;
import app.camera.FrameData;
import camera.settings.CameraSettings;
import com.scandit.recognition.Native;
import display.DisplayUtils;
import metadata.MetadataHandler;
import util.Interpolation;

/**
 * A {@link app.camera.CameraController} building on top of the Camera2 API.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class Camera2Controller extends app.camera.CameraController {
    /**
     * When false, supportsManualFocus returns true without reading any camera characteristics.
     */
    public boolean hardwareLevelCheck = true;

    /**
     * Last state passed to applyFocusSettings, which compares each new state against it and
     * replaces it at the end of every call; it starts disabled with mode 7.
     */
    public CameraState focusSettings = new CameraState();

    /**
     * Created in the constructor and handed to the flash and zoom controllers, so every request
     * change from this class goes through this one instance.
     */
    public CameraController camera;
    public FlashController flashController;
    public ZoomController zoomController;
    public ExposureControl exposureHandler;
    public MetadataHandler metadataHandler;

    /**
     * Creates a new instance of the controller.
     */
    public Camera2Controller() {
        focusSettings.enabled = false;
        focusSettings.mode = 7;
        flashController = new FlashController();
        zoomController = new ZoomController();

        exposureHandler = null;
        metadataHandler = new MetadataHandler();
        Log.w("ScanditSDK", "Camera is instantiated using Camera2 API.");
        // The inner camera must exist before the next two lines, which bind the flash and zoom
        // tasks to it.
        camera = new CameraController(new EmptyFocusListener());
        flashController.camera = camera;
        zoomController.camera = camera;
    }

    @Override
    public int getSensorRotation() {
        return camera.getSensorOrientation();
    }

    @Override
    public float getMaxZoom() {
        // Returns the ratio last stored in the zoom controller by setZoom or open, not a value
        // read from the camera characteristics.
        return this.zoomController.zoomRatio;
    }

    @Override
    public void resume() {
    }

    /**
     * Declares no members; an instance is passed to the inner CameraController, and
     * ControllerCaptureCallback can hold one.
     */
    public final class EmptyFocusListener implements FocusListener {
    }

    /**
     * Returns -1 when there is no inner camera and 0 when the lens reports no hyperfocal distance;
     * otherwise it returns the reported value in the lens's own focus-distance units.
     */
    public float getHyperfocalDistance() {
        CameraController camera = this.camera;
        if (camera == null) {
            return -1;
        }

        Float distance = camera.characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        if (distance == null) {
            return 0;
        }
        return distance;
    }

    /**
     * Linear scan that returns false for an empty array.
     */
    public final boolean containsValue(int[] range, int value) {
        for (int item: range) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order and the first match returns true: the override flag, a FULL hardware
     * level, a short list of device models when the back camera is used, and finally the
     * manual-sensor capability.
     */
    public final boolean supportsManualFocus() {
        if (!hardwareLevelCheck) { return true; }

        Integer level = camera.characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (level != null && level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) { return true; }

        // Some devices report a lower hardware level but still support setting the focus
        // distance on their back camera, so it is enabled explicitly for them.
        String model = CameraSettings.normalizeModel(Build.MODEL);
        // The first model is compared against the raw Build.MODEL, while the other three use
        // prefix matches on the normalized model.
        if (Build.MODEL.equals("MHA-L29") || model.startsWith("sm-j327") || model.startsWith("sm-g390") || model.startsWith("sm-a520")) {
            if (facing == CameraFacing.BACK)
                return true;
        }

        // A null capabilities array throws NullPointerException in the loop; it is caught, and the
        // method then returns false.
        try {
            int[] caps = camera.characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            for (int cap : caps) {
                if (cap == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) {
                    return true;
                }
            }
        } catch (NullPointerException ignore) {}

        return false;
    }

    /**
     * Reads the available AF modes and picks at most one preferred mode, then maps it to native
     * focus-mode flags. Mode 4 is preferred unless config.noContinuousFocus is set, then 1, then
     * none. Returns 0 if reading the modes throws NullPointerException or if no preferred mode is
     * present.
     */
    @Override
    public int getFrameRate() {
        int[] focusModes;
        try {
            focusModes = camera.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        } catch (NullPointerException ignore) {
            return 0;
        }
        int[] arrayOfInt;
        // Example: available modes {0, 1, 4} with continuous focus allowed give [4], which maps to
        // the auto flag; with noContinuousFocus set they give [1], which maps to the manual flag.
        if (!config.noContinuousFocus && containsValue(focusModes, 4)) {
            arrayOfInt = new int[] { 4 };
        } else if (containsValue(focusModes, 1)) {
            arrayOfInt = new int[] { 1 };
        } else {
            arrayOfInt = new int[0];
        }

        // Maps the camera's AF modes to the native focus mode flags.
        int focusMode = 0;
        // Because at most one mode was chosen, the result is a single flag or 0.
        for (int focus : arrayOfInt) {
            switch (focus) {
                case 0:
                    focusMode |= Native.SC_CAMERA_FOCUS_MODE_FIXED_get();
                    break;
                case 1:
                    focusMode |= Native.SC_CAMERA_FOCUS_MODE_MANUAL_get();
                    break;
                case 3:
                case 4:
                    focusMode |= Native.SC_CAMERA_FOCUS_MODE_AUTO_get();
                    break;
                default:
                    break;
            }
        }
        return focusMode;
    }

    @Override
    public int getCachedValue() {
        // The cast throws if the held value is not an Integer, and unboxing throws if it is null.
        return (Integer) valueHolder.value;
    }

    @Override
    public void applyState(final CameraState state) {
        // Runs on the camera handler because applyFocusSettings throws when it must touch the
        // request from any other thread.
        camera.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                applyFocusSettings(Camera2Controller.this, state);
            }
        });
    }

    /**
     * Three steps run in a fixed order. A changed state rewrites the AF mode and lens distance,
     * and a changed listener or an active torch rewrites the metering regions. Then the repeating
     * request is restarted once, and an enabled state sends a one-shot AF trigger. mState is
     * stored last, so the next call compares against it.
     */
    public static void applyFocusSettings(Camera2Controller target, CameraState mState) {
        boolean updated = false;
        if (!mState.equals(target.focusSettings)) {
            target.camera.setRequestValue(CaptureRequest.CONTROL_AF_MODE, convertFocusMode(mState.mode));
            // Mode 1 pins the lens at the hyperfocal distance. Mode 4 sets the lens distance
            // either straight from zoomRatio or by interpolation. Both do so only when manual
            // focus is supported; other modes set just the AF mode.
            switch (mState.mode - 1) {
                case 0:
                    if (target.supportsManualFocus()) {
                        target.camera.setRequestValue(CaptureRequest.LENS_FOCUS_DISTANCE, target.getHyperfocalDistance());
                    }
                    break;
                case 3:
                    if (target.supportsManualFocus()) {
                        // When changed is false, zoomRatio itself is written as the focus
                        // distance.
                        if (!mState.changed) {
                            target.camera.setRequestValue(CaptureRequest.LENS_FOCUS_DISTANCE, mState.zoomRatio);
                        } else {
                            final float hyperfocal = target.getHyperfocalDistance();
                            // The minimum distance falls back to -1 without a camera and to 0 when
                            // the lens does not report one, mirroring getHyperfocalDistance.
                            float minimumDistance;
                            if (target.camera == null) {
                                minimumDistance = -1.0F;
                            } else {
                                Float distance = target.camera.characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                                minimumDistance = distance == null ? 0.0F : distance;
                            }
                            // The interpolation receives 1.0, zoomRatio, the span minimumDistance
                            // minus hyperfocal, and hyperfocal; for example, a minimum of 10 and a
                            // hyperfocal of 0.5 give a span of 9.5 and a base of 0.5.
                            final float focusDistance = Interpolation.interpolate(1.0F, mState.zoomRatio, minimumDistance - hyperfocal, hyperfocal);
                            target.camera.setRequestValue(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
                        }
                    }
                    break;
                default:
                    break;
            }
            updated = true;
        }

        // Regions are rewritten when there was no earlier state, when a listener appears or
        // disappears, when the listener rect differs, and on every call while the torch is on.
        if (target.focusSettings == null || mState.hasListener() != target.focusSettings.hasListener() || mState.hasListener() && !mState.listener.equals(target.focusSettings.listener) || target.torchOn) {
            applyMeteringRegions(target, mState);
            updated = true;
        }
        if (updated) {
            CameraController camera = target.camera;
            // The thread check applies only when something changed, so a call that changes nothing
            // and sends no trigger can run on any thread.
            if (Thread.currentThread().getId() != camera.cameraThread.getId()) {
                throw new RuntimeException("Make sure you call this method only on the camera's looper thread.");
            }
            // Called once, after every request value above has been written.
            camera.startRepeating(null);
        }
        // A trigger is sent for an enabled state in any mode except 5, which convertFocusMode maps
        // to continuous-picture AF.
        if (mState.enabled && mState.mode != 5) {
            CameraController camera = target.camera;
            if (Thread.currentThread().getId() != camera.cameraThread.getId()) {
                throw new RuntimeException("Make sure you call this method only on the camera's looper thread.");
            }
            if (camera.captureSession != null && camera.cameraDevice != null) {
                CaptureRequest.Builder requestBuilder = camera.requestBuilder;
                if (requestBuilder != null) {
                    try {
                        // Sends a single request that starts the autofocus trigger, then resets it.
                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
                        // The trigger value is reset on the shared builder right after building,
                        // so requests built from it later do not carry the trigger again.
                        CaptureRequest request = camera.requestBuilder.build();
                        camera.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                        camera.captureSession.capture(request, camera.captureCallback, camera.cameraHandler);
                    } catch (CameraAccessException e) {
                        camera.onError("the camera failed to give access");
                    }
                }
            }
        }
        // Stored even when nothing changed, so the next call compares against the latest state.
        target.focusSettings = mState;
    }

    /**
     * Modes 1 to 6 map to Camera2 AF modes, and modes 1, 4 and 6 all turn AF off. Any other value
     * throws: for example, mode 7 gives index 6 and hits the default branch.
     */
    private static int convertFocusMode(int mode) {
        switch (mode - 1) {
            case 0:
                return CameraMetadata.CONTROL_AF_MODE_OFF;
            case 1:
                return CameraMetadata.CONTROL_AF_MODE_MACRO;
            case 2:
                return CameraMetadata.CONTROL_AF_MODE_AUTO;
            case 3:
                return CameraMetadata.CONTROL_AF_MODE_OFF;
            case 4:
                return CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
            case 5:
                return CameraMetadata.CONTROL_AF_MODE_OFF;
            default:
                throw new RuntimeException("Invalid focus mode.");
        }
    }

    /**
     * Both region types are taken from mState.listener and converted from a normalized rect to
     * active-array coordinates, and a null rect clears them. Focus regions are set only when
     * config.focusAreaEnabled is on and the camera supports AF regions. Exposure regions are set
     * whenever AE regions are supported.
     */
    private static void applyMeteringRegions(Camera2Controller camera3, CameraState mState) {
        CameraState.NormalizedRect focusRegion = mState.listener;
        if (camera3.config.focusAreaEnabled) {
            final Integer maxRegions = camera3.camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
            if (maxRegions != null && maxRegions > 0) {
                if (focusRegion == null) {
                    Log.d("ScanditSDK", "Resetting focus area.");
                    camera3.camera.setRequestValue(CaptureRequest.CONTROL_AF_REGIONS, null);
                } else {
                    Log.d("ScanditSDK", "Setting auto focus region: " + focusRegion.toString());
                    final Rect sensorArraySize = camera3.camera.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    if (sensorArraySize != null) {
                        // Nothing is written when the active array size is unavailable, so the
                        // previous AF regions remain.
                        final MeteringRectangle focusArea = MeteringRectangles.toMeteringRectangle(focusRegion, new Size(sensorArraySize.width(), sensorArraySize.height()));
                        camera3.camera.setRequestValue(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusArea});
                    }
                }
            } else {
                Log.d("ScanditSDK", "Camera does not support focus on area.");
            }
        }

        CameraState.NormalizedRect exposureRegion = mState.listener;
        final Integer maxExposureRegions = camera3.camera.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (maxExposureRegions != null && maxExposureRegions > 0) {
            final Rect sensorArraySize = camera3.camera.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (sensorArraySize != null) {
                if (camera3.torchOn) {
                    // While the torch is on, the listener rect is replaced by the fixed rectangle
                    // (0, 0, 0.05, 1), so a region is always set even if the listener is null.
                    exposureRegion = new CameraState.NormalizedRect(0.0F, 0.0F, 0.05F, 1.0F);
                }
                if (exposureRegion == null) {
                    Log.d("ScanditSDK", "Resetting exposure area.");
                    camera3.camera.setRequestValue(CaptureRequest.CONTROL_AE_REGIONS, null);
                } else {
                    Log.d("ScanditSDK", "Setting AE region: " + exposureRegion.toString());
                    // The AE mode is changed to 1 only when an exposure region is applied, not
                    // when regions are reset.
                    camera3.camera.setRequestValue(CaptureRequest.CONTROL_AE_MODE, 1);
                    final MeteringRectangle exposureRect = MeteringRectangles.toMeteringRectangle(exposureRegion, new Size(sensorArraySize.width(), sensorArraySize.height()));
                    camera3.camera.setRequestValue(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{exposureRect});
                }
            }
        } else {
            Log.d("ScanditSDK", "Camera does not support exposure on area");
        }
    }

    @Override
    public boolean isAutoFocusing() {
        return false;
    }

    @Override
    public boolean isOpen() {
        // Returns true only when the inner camera is ready and lists macro among its AF modes; a
        // null modes array would throw in the loop.
        if (camera != null && camera.isReady()) {
            int[] modes = this.camera.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            for (int mode : modes) {
                if (mode == CameraMetadata.CONTROL_AF_MODE_MACRO) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isFrontFacing() {
        return camera.isFrontFacing();
    }

    @Override
    public boolean isReady() {
        return camera.isReady();
    }

    @Override
    public boolean isZoomSupported() {
        // Reports support only once a capture session exists.
        return camera.captureSession != null;
    }

    /**
     * Stores the argument as a zoom percentage, which ZoomController divides by 100 and caps at
     * the maximum digital zoom; for example, 250 gives a factor of 2.5.
     */
    @Override
    public void setFocusMode(int mode) {
        zoomController.zoomPercent = mode;
        zoomController.useZoomPercent = true;
        zoomController.post();
    }

    @Override
    public void initialize(final Context appContext) {
        // Runs on the camera handler. When the scan area is less than one unit tall it defers to
        // updateTransform; otherwise it builds a matrix that maps the texture view onto the
        // centred capture image, rotates it and scales it to cover the view.
        camera.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    if (scanArea.height() < 1) { updateTransform(appContext); } else {
                        final int currentDegrees = getDisplayRotation(appContext);
                        final CameraController controller = camera;
                        if (controller.textureSource != null && controller.isReady()) {
                            final TextureView textureView = controller.textureSource.getTextureView();
                            if (textureView != null) {
                                int imageWidth = controller.captureSize.width;
                                int imageHeight = controller.captureSize.height;
                                // Capture width and height are swapped unless the display
                                // orientation is 1.
                                if (DisplayUtils.getOrientation(controller.context) != 1) {
                                    int swap = imageWidth;
                                    imageWidth = imageHeight;
                                    imageHeight = swap;
                                }
                                final RectF imageRect = new RectF(0, 0, (float) imageWidth, (float) imageHeight);
                                final RectF screenRect = new RectF(0, 0, (float) textureView.getWidth(), (float) textureView.getHeight());
                                // Centres the image rectangle on the view before the rect-to-rect
                                // mapping.
                                imageRect.offset(screenRect.centerX() - imageRect.centerX(), screenRect.centerY() - imageRect.centerY());
                                final Matrix matrix = new Matrix();
                                matrix.setRectToRect(screenRect, imageRect, Matrix.ScaleToFit.FILL);
                                int orientation = -controller.getSensorOrientation();
                                boolean frontFacing = controller.isFrontFacing();

                                // The double modulo keeps the angle in 0 to 359. Example: a
                                // display at 90 and a back sensor at 90 give 90 + (-90) = 0. A
                                // front sensor gives 90 + 90 = 180, and a sum of -90 becomes 270.
                                orientation = ((currentDegrees + (frontFacing ? -orientation : orientation)) % 360 + 360) % 360;
                                matrix.postRotate(orientation, screenRect.centerX(), screenRect.centerY());
                                // At 0 or 180 degrees the dimensions are swapped once more, so the
                                // scale below is computed against the extents as seen after
                                // rotation.
                                if (orientation % 180 == 0) {
                                    int swap = imageWidth;
                                    imageWidth = imageHeight;
                                    imageHeight = swap;
                                }
                                // The larger ratio is taken so the image covers the whole view and
                                // is cropped rather than letterboxed; for example, a 1000 x 2000
                                // view with a 1000 x 1000 image gives max(2, 1) = 2.
                                final float scalingFactor = Math.max(screenRect.height() / (float) imageWidth, screenRect.width() / (float) imageHeight);
                                matrix.postScale(scalingFactor, scalingFactor, screenRect.centerX(), screenRect.centerY());
                                controller.textureSource.setTransform(matrix);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * ZoomController treats this value as a fraction of the range from 1 to the maximum digital
     * zoom; for example, 0.5 with a maximum of 4 gives a factor of 2.5.
     */
    @Override
    public void setZoom(float zoom) {
        zoomController.zoomRatio = zoom;
        zoomController.useZoomPercent = false;
        zoomController.post();
    }

    @Override
    public void setTorch(final boolean on) {
        camera.cameraHandler.post(new CameraStartTask(camera));
    }

    @Override
    public void onStatusChanged(int r) {
        flashController.flashSettings = flashConfig;
        // Status 2 sets flash mode 1 and any other status sets 2, which FlashController treats as
        // off.
        flashController.flashMode = r == 2 ? 1 : 2;
        flashController.post();
    }

    @Override
    public boolean attachPreview(CameraPreview preview) {
        this.preview = preview;
        // The preview must also be a FrameData, or the cast throws.
        camera.cameraHandler.post(new CameraDataTask(camera, ((FrameData)preview)));
        return true;
    }

    /**
     * Handler posts run in order, so the frame-data task runs before the init task, and the flash
     * and zoom tasks are queued after both.
     */
    @Override
    public void open(Context appContext) throws Exception {
        camera.resolutionSelector = resolutionSelector;
        if (preview != null) {
            camera.cameraHandler.post(new CameraDataTask(camera, ((FrameData)preview)));
        }
        camera.cameraHandler.post(new CameraInitTask(camera, facing, appContext));
        flashController.flashSettings = flashConfig;
        // Any stored flash mode other than 1 is normalized to 2, which is off.
        flashController.flashMode = flashController.flashMode == 1 ? 1 : 2;
        flashController.post();

        zoomController.insetCrop = config.zoomInset;
        zoomController.zoomRatio = zoomController.zoomRatio;
        zoomController.useZoomPercent = false;
        zoomController.post();
    }

    @Override
    public void close() {
        // Posted so the close runs after every task already queued on the camera handler.
        camera.cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                camera.closeCamera();
            }
        });
    }
}

/*
 * Drives a device camera through the legacy android.hardware.Camera API and feeds its preview
 * frames to an engine frame handler. open picks and opens a camera, sets preview size, picture
 * size, focus modes, flash and zoom, allocates the callback buffers and starts the preview; close
 * releases it. Each preview frame arrives in previewCallback, which copies focus, torch and zoom
 * state into a shared FrameStats and passes the data on. Focus and torch changes go through
 * CameraHandler messages: 0 marks autofocus ready, 1 applies a pending state once frames flow, 2
 * reacts to a status change, and 3 blinks the torch on a delay.
 */
package app.camera;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.scandit.recognition.Native;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import barcode.ImageDescription;
import engine.EngineThread;
import frame.FrameData;
import frame.FrameStats;
import preview.PreviewSizeSelector.PreviewSize;
import camera.settings.CameraSettings;
import util.FocusMath;

public class LegacyCamera extends CameraController {
    /**
     * Null when no camera is open; open, close and many methods test it before touching the
     * device.
     */
    public Camera camera = null;
    /**
     * Stays -1 when no camera id is known, and isFrontFacing and getSensorRotation then fall back
     * to defaults.
     */
    public int cameraId = -1;
    public boolean macroSupported = false;
    public boolean previewing = false;
    public ArrayList<byte[]> buffers = new ArrayList<byte[]>();
    /**
     * Number of preview callback buffers, set in open: 2 when the app's memory class is at least
     * 64 MB, otherwise 1.
     */
    public int bufferCount;
    /**
     * Bitmask of native focus-mode flags built in open from the device's supported modes;
     * getFrameRate returns it.
     */
    public int focusModes = 0;
    public String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    public int maxZoom = 0;
    /**
     * A requested zoom is held either as an absolute level here or as a fraction of maxZoom in
     * zoomRatio; setting one resets the other, and open reapplies whichever is set.
     */
    public int zoomLevel2 = 0;
    public float zoomRatio = 0.0F;
    /**
     * False while an autofocus request is outstanding; handler message 0 sets it back to true, and
     * applyStateNow forces it true after 10 seconds.
     */
    public boolean focusReady = true;
    public boolean focusing = false;
    /**
     * Millisecond time at which mode 1 was applied, or -1 when none is pending; the preview
     * callback turns it into focusState 5 after one second.
     */
    public long pendingFocusTime = -1L;
    /**
     * Focus state reported with each frame: 1 after open, 2 while focusing or pending, 3 or 4
     * after an autofocus result, 5 once a pending time has elapsed.
     */
    public int focusState = 1;
    public long lastAutoFocusTime = 0L;
    public ImageDescription imageDescription;
    public FrameStats frameInfo;

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * this controller.
     */
    public LegacyCamera.CameraHandler handler = new LegacyCamera.CameraHandler();
    /**
     * Current zoom as a multiplier: a ratio entry of 150 becomes 1.5, and 1.0 means no zoom.
     */
    public float zoomScale = 1.0F;

    /**
     * Reads, changes and writes back the parameters; if any step throws, the holder state is set
     * to 1, the value configureFlash uses for a flash that is available but off.
     */
    public static void applyFlashMode(LegacyCamera controller, boolean enable) {
        try {
            Camera.Parameters parameters = controller.camera.getParameters();
            controller.configureFlash(parameters, enable);
            controller.camera.setParameters(parameters);
        } catch (Exception e) {
            controller.holder.setState(1);
        }

    }

    /**
     * Clamps the level into 0..maxZoom (40 with maxZoom 30 becomes 30) and records zoomScale from
     * the matching ratio entry. zoomScale is updated before setParameters, so it keeps the new
     * value even if that call fails; failures are only logged.
     */
    public final void setZoom(int zoomLevel0) {
        if(this.camera != null) {
            int zoomLevel = Math.max(0, Math.min(zoomLevel0, this.maxZoom));

            try {
                Camera.Parameters parameters = this.camera.getParameters();
                if(parameters.isZoomSupported()) {
                    parameters.setZoom(zoomLevel);
                    this.zoomScale = (float)((Integer)parameters.getZoomRatios().get(zoomLevel)).intValue() / 100.0F;

                    try {
                        this.camera.setParameters(parameters);
                    } catch (Exception e) {
                        Log.e("ScanditSDK", "setParameters failed");
                    }
                }
            } catch (Exception e) {
                Log.e("ScanditSDK", "failed to change zoom.");
            }

        }
    }

    /**
     * Posts message 1 so the handler applies pendingState, but only once frames are flowing and a
     * preview is attached. It is called on the first frame and when a preview is attached, so
     * whichever comes last triggers it.
     */
    public final void postFrameMessage() {
        if(this.pendingState != null) {
            boolean converted = this.previewing;
            if(converted && this.preview != null) {
                this.handler.sendMessage(this.handler.obtainMessage(1, this));
            }

        }
    }

    /**
     * Switches on mode minus one: mode 1 gives infinity, 2 macro, 3 and 6 auto, 5 the configured
     * focus mode, and 4 or any other value throws.
     */
    @TargetApi(14)
    public final String toFocusModeName(int focusMode) {
        switch(focusMode - 1) {
            case 0:
                return "infinity";
            case 1:
                return "macro";
            case 2:
            case 5:
                return "auto";
            case 3:
            default:
                throw new RuntimeException("Should not happen");
            case 4:
                return this.config.getFocusMode();
        }
    }

    /**
     * Picks torch over on when the device lists either and focusLockedOption is off, otherwise
     * off. The holder state then records the result: 0 for no usable flash, 2 for on, 1 for
     * available but off. Only the on and off cases write a flash mode into params.
     */
    public final void configureFlash(Camera.Parameters params, boolean flashEnabled) {
        String subLogue = "off";
        List modes;
        if(!this.config.focusLockedOption && (modes = params.getSupportedFlashModes()) != null && (modes.contains("torch") || modes.contains("on"))) {
            if(modes.contains("torch")) {
                subLogue = "torch";
            } else {
                subLogue = "on";
            }
        }

        this.flashMode = subLogue;
        boolean flashUnavailable = this.flashMode.equals("off");
        if(flashUnavailable) {
            this.holder.setState(0);
        } else if(flashEnabled) {
            this.holder.setState(2);
            params.setFlashMode(this.flashMode);
        } else {
            this.holder.setState(1);
            params.setFlashMode("off");
        }

    }

    /**
     * Treats the argument as an absolute zoom level and clears the ratio, so a later open
     * reapplies this level.
     */
    @Override
    public void setFocusMode(int focusMode) {
        this.zoomLevel2 = focusMode;
        this.zoomRatio = 0.0F;
        this.setZoom(focusMode);
    }

    /**
     * Turns a 0..1 fraction into a level: 0.5 with maxZoom 30 gives level 15. Before open, maxZoom
     * is 0 and the level is 0, but the ratio is kept so open can recompute it.
     */
    @Override
    public void setZoom(float zoomFactor) {
        this.zoomRatio = zoomFactor;
        this.zoomLevel2 = 0;
        this.setZoom((int)(zoomFactor * (float)this.maxZoom));
    }

    /**
     * Passes the new state in arg1 of message 2, so the torch change runs on the handler's thread.
     */
    @Override
    public void onStatusChanged(int newState) {
        this.handler.sendMessage(this.handler.obtainMessage(2, newState, -1, this));
    }

    /**
     * Does nothing if a camera is already open. Throws if no camera could be opened; if reading
     * parameters or binding the preview fails, it releases the camera before throwing.
     */
    @Override
    public void open(Context context) throws Exception {
        if(this.camera == null) {
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            this.bufferCount = activityManager.getMemoryClass() >= 64?2:1;
            // Order of choice: the configured front camera if the front is requested, else the
            // configured back camera, else the configured front camera, else the default camera
            // through openCamera(-1).
            if(this.facing == CameraFacing.FRONT && this.config.frontCameraId >= 0) {
                this.openCamera(this.config.frontCameraId);
                this.requestedFacing = CameraFacing.FRONT;
            } else if(this.config.backCameraId >= 0) {
                this.openCamera(this.config.backCameraId);
                this.requestedFacing = CameraFacing.BACK;
            } else if(this.config.frontCameraId >= 0) {
                this.openCamera(this.config.frontCameraId);
                this.requestedFacing = CameraFacing.FRONT;
            } else {
                this.openCamera(-1);
                this.requestedFacing = CameraFacing.BACK;
            }

            if(this.camera == null) {
                throw new Exception("The camera could not be opened.");
            } else {
                // Resets preview and focus state for the new session before any configuration.
                this.previewing = false;
                this.focusState = 1;
                this.focusing = false;
                this.pendingFocusTime = -1L;
                boolean readyToPreview = false;

                // Any break out of this block leaves readyToPreview false, which releases the
                // camera and throws below.
                started: {
                    Camera.Parameters parameters;
                    try {
                        parameters = this.camera.getParameters();
                    } catch (Exception e) {
                        Log.e("ScanditSDK", "Failed to get camera parameters");
                        break started;
                    }

                    this.config.applyParameters(parameters, -1.0F);
                    if(this.zoomLevel != null) {
                        CameraSettings.setExposureCompensation(parameters, this.zoomLevel);
                    }

                    this.camera.setParameters(parameters);
                    List supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                    LinkedList previewSizes = new LinkedList();

                    PreviewSize previewSize;
                    Camera.Size previewCameraSize;
                    // Wraps each supported Camera.Size as a PreviewSize for the size selector; the
                    // add runs in the loop's update clause.
                    for(Iterator sizeIterator = supportedPreviewSizes.iterator(); sizeIterator.hasNext(); previewSizes.add(previewSize)) {
                        previewCameraSize = (Camera.Size)sizeIterator.next();
                        previewSize = new PreviewSize(previewCameraSize.width, previewCameraSize.height);
                    }

                    PreviewSize size = this.sizeSelector.selectPreviewSize(context, previewSizes);
                    // These devices are limited to a 640x480 preview
                    if(Build.MODEL.startsWith("gt-n7000") || Build.MODEL.startsWith("gt-n7005") || Build.MODEL.startsWith("shv-e160") || Build.MODEL.endsWith("sgh-i717") || Build.MODEL.equals("sc-05d") || Build.MODEL.endsWith("sgh-t879") || Build.MODEL.equals("gt-i9220") || Build.MODEL.equals("gt-i9228") || Build.MODEL.equals("sch-i889") || Build.MODEL.equals("VM670")) {
                        size = new PreviewSize(640, 480);
                    }

                    this.imageDescription = new ImageDescription();
                    // Tells the native engine the frame layout: a full-width luma plane at offset
                    // 0, then a chroma plane at width*height, 1.5 bytes per pixel in all. For
                    // 640x480 the second plane starts at 307200 and the memory size is 460800
                    // bytes.
                    Native.sc_image_description_set_layout(this.imageDescription.a, ImageDescription.IMAGE_LAYOUT_YPCRCB_8U);
                    Native.sc_image_description_set_width(this.imageDescription.a, size.width);
                    Native.sc_image_description_set_height(this.imageDescription.a, size.height);
                    Native.sc_image_description_set_first_plane_row_bytes(this.imageDescription.a, size.width);
                    Native.sc_image_description_set_first_plane_offset(this.imageDescription.a, 0);
                    Native.sc_image_description_set_second_plane_row_bytes(this.imageDescription.a, size.width);
                    Native.sc_image_description_set_second_plane_offset(this.imageDescription.a, size.width * size.height);
                    Native.sc_image_description_set_memory_size(this.imageDescription.a, size.width * size.height * 3 / 2);
                    this.frameInfo = new FrameStats();
                    parameters.setPreviewSize(size.width, size.height);
                    int previewWidth = size.width;
                    // Aspect ratio of the chosen preview, for example about 1.778 for 1280x720.
                    float bestDp = (float)size.width / (float)size.height;
                    previewCameraSize = null;
                    int bestWidthDiff = 2147483647;
                    Iterator pictureSizeIterator = parameters.getSupportedPictureSizes().iterator();

                    // Pick the picture size with the preview's aspect ratio and the closest width
                    while(pictureSizeIterator.hasNext()) {
                        Camera.Size frameSizeKey = (Camera.Size)pictureSizeIterator.next();
                        int size2 = Math.abs(previewWidth - frameSizeKey.width);
                        float dp = (float)frameSizeKey.width / (float)frameSizeKey.height;
                        // Ratios must match within 0.001, and the smallest width difference among
                        // matches wins; if none match, the picture size is left unchanged.
                        if(Math.abs(dp - bestDp) < 0.001D && size2 < bestWidthDiff) {
                            bestWidthDiff = size2;
                            previewCameraSize = frameSizeKey;
                        }
                    }

                    if(previewCameraSize != null) {
                        parameters.setPictureSize(previewCameraSize.width, previewCameraSize.height);
                    }

                    // Frame dimensions come from the configuration's size for the requested
                    // preview; they are recomputed after binding from the size the camera reports.
                    CameraSettings.Size frameSize = this.config.createSize(size.width, size.height);
                    this.frameWidth = frameSize.width;
                    this.frameHeight = frameSize.height;
                    this.camera.setParameters(parameters);
                    List supportedFocusModes = parameters.getSupportedFocusModes();
                    CameraSettings settings = this.config;
                    // Filters a copy of the supported list. Because continuous-video is removed
                    // first, the auto flag below depends on continuous-picture alone, which
                    // fpsAdjustOption also removes.
                    ArrayList focusModeList = new ArrayList(supportedFocusModes);
                    focusModeList.remove("continuous-video");
                    if(settings.fpsAdjustOption) {
                        focusModeList.remove("continuous-picture");
                    }

                    if(settings.sceneModeOption) {
                        focusModeList.remove("macro");
                    }

                    // Builds the bitmask: the auto flag for continuous focus, plus manual when
                    // auto is listed, plus fixed when fixed is listed. A device listing
                    // continuous-picture and auto gets AUTO|MANUAL.
                    if(!focusModeList.contains("continuous-picture") && !focusModeList.contains("continuous-video")) {
                        this.focusModes = 0;
                    } else {
                        this.focusModes = Native.SC_CAMERA_FOCUS_MODE_AUTO_get();
                    }

                    if(focusModeList.contains("auto")) {
                        this.focusModes |= Native.SC_CAMERA_FOCUS_MODE_MANUAL_get();
                    }

                    if(focusModeList.contains("fixed")) {
                        this.focusModes |= Native.SC_CAMERA_FOCUS_MODE_FIXED_get();
                    }

                    this.macroSupported = focusModeList.contains("macro");
                    // Sets the baseline for the 10 second autofocus timeout in applyStateNow and
                    // allows the first autofocus to start.
                    this.lastAutoFocusTime = System.currentTimeMillis();
                    this.focusReady = true;
                    // Flash starts off; this call also sets flashMode and the holder's flash
                    // state.
                    this.configureFlash(parameters, false);
                    if(parameters.isZoomSupported()) {
                        // maxZoom is the last index of the ratio list: 31 ratios give 30.
                        this.maxZoom = parameters.getZoomRatios().size() - 1;
                        // Reapplies the zoom asked for before open. A positive ratio wins over the
                        // absolute level (ratio 0.5 with maxZoom 30 gives 15); the result is
                        // capped at maxZoom and applied only when above 0.
                        int zoom = this.zoomLevel2;
                        if(this.zoomRatio > 0.0F) {
                            zoom = (int)(this.zoomRatio * (float)this.maxZoom);
                        }

                        zoom = Math.min(this.maxZoom, zoom);
                        this.zoomScale = 1.0F;
                        if(zoom > 0) {
                            parameters.setZoom(zoom);
                            this.zoomScale = (float)((Integer)parameters.getZoomRatios().get(zoom)).intValue() / 100.0F;

                            try {
                                this.camera.setParameters(parameters);
                            } catch (Exception e) {
                                Log.e("ScanditSDK", "setParameters failed");
                            }
                        }
                    }

                    // Binding the preview surface comes before startPreview; a failure here aborts
                    // open through the labelled break.
                    try {
                        if(this.preview != null) {
                            this.preview.bindCamera(this.camera);
                        }
                    } catch (IOException e) {
                        Log.e("ScanditSDK", "SbCamera.setPreviewSurface() failed");
                        break started;
                    } catch (RuntimeException e) {
                        Log.e("ScanditSDK", "SbCamera.setPreviewSurface() failed");
                        break started;
                    }

                    // Sets the display orientation and the preview transform for the bound camera.
                    this.initialize(context);
                    Camera.Size previewCameraSize2 = parameters.getPreviewSize();
                    CameraSettings.Size frameSize2 = this.config.createSize(previewCameraSize2.width, previewCameraSize2.height);
                    this.frameWidth = frameSize2.width;
                    this.frameHeight = frameSize2.height;
                    // Format 17 is NV21 at 12 bits per pixel, so a 640x480 frame needs
                    // 640*480*12/8 = 460800 bytes.
                    int bufferSize = ImageFormat.getBitsPerPixel(17) * frameSize2.width * frameSize2.height / 8;
                    // Reallocate the callback buffers only if their count or size changed
                    boolean reallocate = this.buffers.size() != this.bufferCount;
                    if(!reallocate) {
                        Iterator bufferIterator = this.buffers.iterator();

                        while(bufferIterator.hasNext()) {
                            byte[] buffer = (byte[])bufferIterator.next();
                            if(buffer.length != bufferSize) {
                                reallocate = true;
                                break;
                            }
                        }
                    }

                    if(reallocate) {
                        this.buffers.clear();

                        for(int i = 0; i < this.bufferCount; ++i) {
                            byte[] buffer = new byte[bufferSize];
                            this.buffers.add(buffer);
                        }
                    }

                    // Registers previewCallback and queues the buffers before the preview starts.
                    this.resume();
                    // Starts the preview when one is attached. Without one, it starts only when
                    // forceFocusMode is off and either notCyanogenmod is off or forceFps is on.
                    if(!(this.config.notCyanogenmod && !CameraSettings.forceFps || CameraSettings.forceFocusMode) || this.preview != null) {
                        this.camera.startPreview();
                    }

                    // Listeners get event 0 on a successful open; close sends event 1.
                    this.notifyListeners(0, "");
                    readyToPreview = true;
                }

                // Releasing and clearing the fields leaves the controller closed, so a later open
                // can try again.
                if(!readyToPreview) {
                    this.camera.release();
                    this.camera = null;
                    this.cameraId = -1;
                    throw new Exception("The camera preview could not be started..");
                }
            }
        }
    }

    @Override
    public void close() {
        // Clears the preview callback, releases the camera and notifies listeners with event 1; a
        // repeated call does nothing because camera is then null.
        if(this.camera != null) {
            this.camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback)null);
            this.camera.release();
            this.camera = null;
            this.cameraId = -1;
            this.notifyListeners(1, "");
        }
    }

    /**
     * Uses a stored override when one is set (cameraIndex for a front camera, pendingRotation for
     * a back one, -1 meaning none), else the camera's reported orientation; with no valid cameraId
     * it returns 90.
     */
    @Override
    public int getSensorRotation() {
        if(this.cameraId >= 0 && this.cameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            boolean isFrontFacing = this.isFrontFacing();
            return isFrontFacing && this.cameraIndex != -1?this.cameraIndex:(!isFrontFacing && this.pendingRotation != -1?this.pendingRotation:info.orientation);
        } else {
            return 90;
        }
    }

    /**
     * Returns the fraction stored by setZoom(float), which setFocusMode resets to 0.
     */
    @Override
    public float getMaxZoom() {
        return this.zoomRatio;
    }

    /**
     * Returns the focus-mode bitmask built in open.
     */
    @Override
    public int getFrameRate() {
        return this.focusModes;
    }

    /**
     * Detaches the frame callback, cancels any autofocus and stops the preview; with true it also
     * drops the attached preview, so isReady becomes false.
     */
    @Override
    public void setTorch(boolean on) {
        if(this.camera != null) {
            this.camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback)null);

            try {
                this.camera.cancelAutoFocus();
            } catch (Exception e) {
                Log.e("ScanditSDK", "cancelAutoFocus failed");
            }

            this.camera.stopPreview();
            if(on) {
                this.preview = null;
            }

        }
    }

    /**
     * Returns whether macro focus remained in the filtered focus-mode list in open.
     */
    @Override
    public boolean isOpen() {
        return this.macroSupported;
    }

    /**
     * Facing 1 is the front-facing constant; an out-of-range cameraId counts as not front-facing.
     */
    @Override
    public boolean isFrontFacing() {
        if(this.cameraId >= 0 && this.cameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            return info.facing == 1;
        } else {
            return false;
        }
    }

    @Override
    public boolean isReady() {
        // True only after the first frame has arrived and while a preview is attached.
        return this.previewing && this.preview != null;
    }

    @Override
    public boolean isZoomSupported() {
        return this.camera != null;
    }

    @Override
    public boolean isAutoFocusing() {
        // Reports the configuration's autoFocusOption flag.
        return this.config.autoFocusOption;
    }

    /**
     * Registers previewCallback again and queues every buffer in the buffers list with the camera.
     */
    @Override
    public void resume() {
        if(this.camera != null) {
            this.camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback)null);
            this.camera.setPreviewCallbackWithBuffer(this.previewCallback);
            Iterator bufferIterator = this.buffers.iterator();

            while(bufferIterator.hasNext()) {
                byte[] buffer = (byte[])bufferIterator.next();
                this.camera.addCallbackBuffer(buffer);
            }

        }
    }

    /**
     * Sets focus by state: mode 4 fixes a manual focus distance, a state with a listener focuses
     * and meters on an area, and any other state uses a general mode with a central metering area.
     * A failure in a branch logs and breaks out of setup, but the autofocus trigger and pending
     * timer below still run.
     */
    @Override
    public void applyStateNow(CameraState state) {
        setup: {
            if(state.mode == 4) {
                float fixedDistance = state.zoomRatio;
                if(this.camera != null) {
                    try {
                        this.camera.cancelAutoFocus();
                    } catch (Exception e) {
                        Log.e("ScanditSDK", "setupAutoFocusFixedDistance: cancelAutoFocus failed");
                    }

                    Camera.Parameters parameters;
                    try {
                        parameters = this.camera.getParameters();
                    } catch (Exception e) {
                        Log.e("ScanditSDK", "setupAutoFocusFixedDistance: getParameters failed");
                        break setup;
                    }

                    // Wraps the comma-separated list in commas so contains matches whole entries
                    // only: ",auto,manual," contains ",manual,".
                    String focusModeValues = new StringBuilder(",").append(parameters.get("focus-mode-values")).append(",").toString();
                    if(focusModeValues.contains(",manual,")) {
                        String manualFocusModes = new StringBuilder(",").append(parameters.get("manual-focus-modes")).append(",").toString();
                        if(manualFocusModes.contains(",diopter-mode,")) {
                            String minpos_s = null;
                            String maxpos_s = null;

                            float minpos;
                            float maxpos;
                            try {
                                minpos_s = parameters.get("min-focus-pos-diopter");
                                maxpos_s = parameters.get("max-focus-pos-diopter");
                                minpos = Float.parseFloat(minpos_s);
                                maxpos = Float.parseFloat(maxpos_s);
                            } catch (Exception e) {
                                Log.e("ScanditSDK", "setupAutoFocusFixedDistance: Could not retrieve necessary parameters: min-focus-pos-diopter max-focus-pos-diopter");
                                break setup;
                            }

                            parameters.set("focus-mode", "manual");
                            parameters.set("manual-focus-pos-type", "diopter-mode");
                            // Converts the requested distance into a position within the device's
                            // diopter range. The value goes in as a string through the generic
                            // set, since these keys have no typed setter.
                            parameters.set("manual-focus-position", FocusMath.toFocusPosition(1.0F, fixedDistance, maxpos - minpos, minpos) + "");

                            try {
                                this.camera.setParameters(parameters);
                            } catch (Exception e) {
                                Log.e("ScanditSDK", "setupAutoFocusFixedDistance: set parameters failed");
                            }
                        } else {
                            Log.e("ScanditSDK", "setupAutoFocusFixedDistance: Currently only diopter mode supported for manual focus.");
                        }
                    } else {
                        Log.e("ScanditSDK", "setupAutoFocusFixedDistance: Manual focus mode not supported.");
                    }
                }
            } else if(state.hasListener()) {
                CameraState.NormalizedRect normRect = state.listener;
                if(this.camera != null) {
                    // An autofocus outstanding for more than 10 seconds is cancelled, so a new one
                    // can start.
                    if(System.currentTimeMillis() - this.lastAutoFocusTime > 10000L && !this.focusReady) {
                        try {
                            this.camera.cancelAutoFocus();
                        } catch (Exception e) {
                            Log.e("ScanditSDK", "cancelAutoFocus failed");
                        }

                        this.focusReady = true;
                    }

                    if(this.focusReady) {
                        // Map the normalized rectangle to the camera's -1000..1000 area coordinates
                        Rect rect = new Rect((int)(normRect.top * 2000.0F) - 1000, (int)(normRect.left * 2000.0F) - 1000, (int)((normRect.top + normRect.width) * 2000.0F) - 1000, (int)((normRect.left + normRect.height) * 2000.0F) - 1000);

                        Camera.Parameters parameters;
                        try {
                            parameters = this.camera.getParameters();
                        } catch (Exception e) {
                            Log.e("ScanditSDK", "setupAutoFocusOnArea: get parameters failed");
                            break setup;
                        }

                        parameters.setFocusMode(this.toFocusModeName(state.mode));
                        List focusAreas = new ArrayList();
                        // The single area has weight 1 and also serves as the metering area. Each
                        // is set only when the device supports such areas and
                        // sharpnessAdjustOption is on.
                        focusAreas.add(new Camera.Area(rect, 1));
                        if(parameters.getMaxNumFocusAreas() > 0 && this.config.sharpnessAdjustOption) {
                            parameters.setFocusAreas(focusAreas);
                        }

                        if(parameters.getMaxNumMeteringAreas() > 0 && this.config.sharpnessAdjustOption) {
                            parameters.setMeteringAreas(focusAreas);
                        }

                        try {
                            this.camera.setParameters(parameters);
                        } catch (Exception e) {
                            Log.e("ScanditSDK", "setupAutoFocusOnArea: set parameters failed");
                        }
                    }
                }
            } else {
                if(this.camera != null) {
                    try {
                        this.camera.cancelAutoFocus();
                    } catch (Exception e) {
                        Log.e("ScanditSDK", "cancelAutoFocus failed");
                    }

                    Camera.Parameters parameters;
                    try {
                        parameters = this.camera.getParameters();
                    } catch (Exception e) {
                        Log.e("ScanditSDK", "setupAutoFocusGeneral: get parameters failed");
                        break setup;
                    }

                    parameters.setFocusMode(this.toFocusModeName(state.mode));
                    ArrayList focusAreas = new ArrayList();
                    // Meters on the middle 30 percent of each axis at full weight 1000, while
                    // focus areas are reset to the device default.
                    focusAreas.add(new Camera.Area(new Rect(-300, -300, 300, 300), 1000));
                    parameters.setFocusAreas((List)null);
                    if(parameters.getMaxNumMeteringAreas() > 0) {
                        parameters.setMeteringAreas(focusAreas);
                    }

                    try {
                        this.camera.setParameters(parameters);
                    } catch (Exception e) {
                        Log.e("ScanditSDK", "setupAutoFocusGeneral: set parameters failed");
                    }
                }
            }
        }

        // Starts autofocus when the state enables it and the controller is either not running or
        // the state is locked, and only if none is outstanding. AutoFocusListener reports back,
        // and handler message 0 restores focusReady.
        if(state.enabled && (!this.running || state.locked)) {
            if(this.focusReady) {
                try {
                    this.focusReady = false;
                    this.lastAutoFocusTime = System.currentTimeMillis();
                    this.focusState = 2;
                    this.camera.autoFocus(new AutoFocusListener(this));
                    this.focusing = true;
                } catch (Exception e) {
                    Log.e("ScanditSDK", "setupAutoFocusOnArea: auto focus failed");
                }
            }
        }

        // Mode 1 starts the one-second timer that the preview callback turns into focusState 5.
        this.pendingFocusTime = -1L;
        if(state.mode == 1) {
            this.pendingFocusTime = System.currentTimeMillis();
            this.focusState = 2;
        }

    }

    @Override
    public void initialize(Context context) {
        if(this.camera != null) {
            try {
                // Display orientation failures are only logged, so updateTransform still runs.
                int rotation = this.getDisplayRotation(context);
                this.camera.setDisplayOrientation(rotation);
            } catch (RuntimeException e) {
                Log.w("ScanditSDK", "Failed to set display orientation");
            }
        }

        this.updateTransform(context);
    }

    /**
     * Runs for each preview frame. It marks previewing, copies focus, torch and zoom state into
     * the shared frameInfo, and clears focusing so an autofocus start is reported on one frame
     * only. Then it passes the frame to the engine's frame handler.
     */
    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            boolean justStarted = !LegacyCamera.this.previewing;
            LegacyCamera.this.previewing = true;
            LegacyCamera.this.frameInfo.timestamp = System.nanoTime();
            LegacyCamera.this.frameInfo.focusState = LegacyCamera.this.focusState;
            LegacyCamera.this.frameInfo.focusing = LegacyCamera.this.focusing;
            // The torch is reported on only when configureFlash last set holder state 2.
            LegacyCamera.this.frameInfo.autoFocus = ((Integer)LegacyCamera.this.holder.state).intValue() == 2;
            LegacyCamera.this.frameInfo.zoomScale = LegacyCamera.this.zoomScale;
            LegacyCamera.this.focusing = false;
            // If mode 1 was applied at 0 ms, the first frame at 1000 ms or later sets focusState 5
            // and clears the timer.
            if(LegacyCamera.this.pendingFocusTime >= 0L) {
                long currentTime = System.currentTimeMillis();
                if(currentTime - LegacyCamera.this.pendingFocusTime >= 1000L) {
                    LegacyCamera.this.pendingFocusTime = -1L;
                    LegacyCamera.this.focusState = 5;
                }
            }

            FrameData frameData = new FrameData(data, LegacyCamera.this.imageDescription, LegacyCamera.this);
            ((EngineThread.FrameHandler)LegacyCamera.this.mode).onFrame(frameData, LegacyCamera.this.frameInfo);
            // The first frame after open or resume lets a pending state be applied.
            if(justStarted) {
                LegacyCamera.this.postFrameMessage();
            }

        }
    };

    /**
     * Stores the preview even when no camera is open, so open binds it later; returns false only
     * when binding to an open camera fails.
     */
    @Override
    public boolean attachPreview(CameraPreview cameraPreview) {
        this.preview = cameraPreview;
        if(this.camera != null) {
            try {
                if(cameraPreview != null) {
                    cameraPreview.bindCamera(this.camera);
                }
            } catch (IOException e) {
                Log.e("ScanditSDK", "SbCamera.setPreviewSurface() failed");
                return false;
            } catch (RuntimeException e) {
                Log.e("ScanditSDK", "SbCamera.setPreviewSurface() failed");
                return false;
            }

            this.postFrameMessage();
        }

        return true;
    }

    /**
     * A non-negative index opens that camera. With -1 it records the last back-facing index
     * (facing 0) as cameraId and opens the default camera with Camera.open().
     */
    public final void openCamera(int cameraIndex) {
        if(cameraIndex >= 0) {
            this.cameraId = cameraIndex;
            this.camera = Camera.open(cameraIndex);
        } else {
            int numCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            for(int i = 0; i < numCameras; ++i) {
                Camera.getCameraInfo(i, cameraInfo);
                if(cameraInfo.facing == 0) {
                    this.cameraId = i;
                }
            }

            this.camera = Camera.open();
        }

    }

    /**
     * Every message carries its controller in obj, and what selects the action.
     */
    public static class CameraHandler extends Handler {
        private CameraHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            LegacyCamera controller = (LegacyCamera)msg.obj;
            int delay;
            switch(msg.what) {
                case 0:
                    // Autofocus finished, so applyStateNow may start another.
                    controller.focusReady = true;
                    break;
                case 1:
                    if(controller.pendingState != null) {
                        controller.applyState(controller.pendingState);
                        controller.pendingState = null;
                    }
                    break;
                case 2:
                    int state1 = msg.arg1;
                    // Removes any scheduled blink step, so a new status stops or restarts blinking
                    // from a known point.
                    this.removeMessages(3);
                    // State 2 turns the torch on, blinking when buffer.enabled and steady
                    // otherwise; any other state turns it off.
                    if(state1 != 2) {
                        LegacyCamera.applyFlashMode(controller, false);
                    } else if(controller.buffer.enabled) {
                        this.sendMessage(this.obtainMessage(3, 1, -1, controller));
                    } else {
                        LegacyCamera.applyFlashMode(controller, true);
                    }
                    break;
                case 3:
                    // Blink the torch: toggle and schedule the opposite state
                    boolean state = msg.arg1 == 1;
                    LegacyCamera.applyFlashMode(controller, state);
                    // The on time is buffer.minValue and the off time buffer.maxValue, in
                    // milliseconds. Each step schedules its opposite until a message 2 removes the
                    // chain.
                    delay = state?controller.buffer.minValue:controller.buffer.maxValue;
                    this.sendMessageDelayed(this.obtainMessage(3, !state?1:0, -1, controller), (long)delay);
            }

        }
    }
}

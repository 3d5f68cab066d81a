/*
 * Runs a dedicated looper thread that owns the camera controller, the native recognition context
 * and the barcode scanner, and serializes all work on them through integer-coded messages handled
 * by EngineHandler. Camera frames arrive through FrameListener, which either releases them at once
 * or queues them as PendingFrame messages; the frame message runs queued callbacks, flushes dirty
 * settings, hands the frame to native processing and ends in finishFrame, which updates focus and
 * notifies the listener and observer lists. Settings enter through applySettings, which pushes
 * camera, focus, orientation and scan-area values into the native settings object and marks it
 * dirty so that applyPendingSettings hands it to the scanner once. Message 0 has to be handled
 * before the others, because it creates the controller, context, scanner and tracking result that
 * every other path dereferences.
 */
package engine;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.scandit.recognition.Native;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

import app.camera.CameraController;
import camera.CameraEventListener;
import app.camera.CameraPreview;
import app.camera.CameraState;
import camera.FrameReceiver;
import app.camera.LegacyCamera;
import app.camera2.Camera2Controller;
import device.CameraConfig;
import display.DisplayUtils;
import frame.FrameData;
import frame.FrameStats;
import geometry.MatrixUtils;
import observer.ObserverList;
import ocr.TextRecognitionListener;
import resolution.HighResolutionStrategy;
import resolution.ResolutionStrategy;
import resolution.StandardResolutionStrategy;
import resolution.UltraResolutionStrategy;
import barcode.Barcode;
import barcode.BarcodeScanner;
import barcode.ObjectTracker;
import barcode.RecognitionContext;
import barcode.RecognitionException;
import app.scanner.LicenseValidationListener;
import app.scanner.PropertyChangeListener;
import app.scanner.ScanListener;
import app.scanner.ScanRegions;
import app.scanner.ScanSettings;
import textengine.TextEngine;

public class EngineThread extends HandlerThread {
    public static WeakReference<EngineThread> instanceRef;
    /**
     * Display rotation in degrees, stored by configureOrientation when the camera is open and
     * copied into each finished frame's stats.
     */
    public int sensorRotation;
    /**
     * Focus range selector kept across focus state machine rebuilds; 2 picks the far range and 1
     * the full range in applyFocusMode, and other values leave the range as it is.
     */
    public int focusMode;
    /**
     * Created in the constructor on this thread's looper, so every posted message runs on the
     * engine thread in posting order.
     */
    public Handler handler = null;
    public CameraController cameraController = null;
    public RecognitionContext recognitionContext = null;
    public BarcodeScanner scanner = null;
    /**
     * Set by every step that edits the native settings object; applyPendingSettings clears it and
     * applies the settings once, so several edits in one pass cost a single native apply.
     */
    public boolean settingsDirty = false;
    /**
     * Replaced by configureFocus and null before the first call; finishFrame and onCameraReady
     * call it without a null check, so configureFocus has to run first, which applySettings from
     * message 0 does.
     */
    public FocusStateMachine focusStateMachine = null;
    public CameraPreview preview = null;
    public FrameListener frameListener = new FrameListener();
    public CameraCallback cameraCallback = new CameraCallback();
    /**
     * Gate for frame delivery, read by FrameListener and by the frame message; while false, frames
     * are released without processing.
     */
    public boolean frameSequenceActive = false;
    /**
     * Taken from the "sendFramesToEngineAndLocation" property; when false, frames skip the
     * location update and native processing but still go through finishFrame.
     */
    public boolean sendFramesToEngine = true;
    public EngineStateListener listener = null;
    /**
     * ScanListeners that receive the tracking result when codes are found; whether it is empty
     * also decides between reset and restart in command 4.
     */
    public ObserverList settingsObservers = new ObserverList(12, null);
    /**
     * Detection and tracking observers both receive every finished frame, but only when at least
     * one of the two lists is non-empty.
     */
    public ObserverList detectionObservers = new ObserverList(12, null);
    public ObserverList trackingObservers = new ObserverList(12, null);
    /**
     * PropertyChangeListeners told of property changes as (property, value): 0 torch, 1 camera
     * facing, 2 recognition mode and 3 zoom.
     */
    public ObserverList sizeObservers = new ObserverList(12, null);
    public ObserverList resultObservers = new ObserverList(12, null);
    /**
     * LicenseValidationListeners that receive the message of each RecognitionException raised
     * while processing a frame.
     */
    public ObserverList errorObservers = new ObserverList(12, null);
    public ScanSettings currentSettings = null;
    public CameraConfig cameraConfig = null;
    /**
     * When true, orientation is forced to portrait with a top-to-bottom code direction and the
     * display rotation is never polled.
     */
    public boolean fixedOrientation = false;
    /**
     * Holds -1 until a rotation has been seen, so the first checkOrientation call always
     * configures orientation.
     */
    public int lastRotation = -1;
    public TrackingResult trackingResult = null;
    public WeakReference<Context> contextRef = null;
    /**
     * Location lookup mode for updateLocation: 2 skips lookups, 1 looks up and reports the
     * location, and other values look up without reporting.
     */
    public int locationMode = 2;
    /**
     * Time in milliseconds of the last lookup, used to run at most one lookup every 10 seconds.
     */
    public long lastLocationTime = 0L;
    /**
     * Cleared by a true "location_highlighting_only" property, which stops onCodesScanned
     * callbacks while frames are still processed.
     */
    public boolean resultsEnabled = true;
    public TextEngine ocrEngine = null;
    /**
     * Per-frame mode: 1 takes the text path, 3 alternates between text and barcode frames, and any
     * other value takes the barcode path.
     */
    public int recognitionMode = 2;
    /**
     * Flipped on each active frame in mode 3 to choose text or barcode for that frame.
     */
    public boolean alternateFrame = false;
    /**
     * Runnables handed to startCamera; they run once on the next frame message or message 54 and
     * are then cleared.
     */
    public ArrayList<Runnable> frameCallbacks = new ArrayList<>();
    /**
     * Runnables added by message 51; each runs once right after the next actual native settings
     * apply.
     */
    public ArrayList<Runnable> postApplyCallbacks = new ArrayList<>();
    /**
     * App key and id of the current recognition context; message 0 builds a new context when a
     * non-null value differs from these.
     */
    public String lastAppKey = null;
    public String lastAppId = null;

    /**
     * Starts the thread before building the handler because HandlerThread.getLooper blocks until
     * the looper exists; the handler is therefore bound to this thread. locationMode is then set
     * to 1, which overrides the field default so that location lookups are on.
     */
    public EngineThread() {
        super("engine thread");
        start();
        handler = new EngineHandler(getLooper());
        lastRotation = -1;
        listener = null;
        locationMode = 1;
    }

    /**
     * Flushes the native settings object into the scanner only when something marked it dirty; the
     * flag is cleared first, and callbacks queued by message 51 run after the apply and are
     * cleared so each one fires once. It runs at the end of applySettings and before every frame.
     */
    public final void applyPendingSettings() {
        if (this.settingsDirty) {
            this.settingsDirty = false;
            com.scandit.recognition.b_2 scannerHandle = this.scanner;
            com.scandit.recognition.b_2 settingsHandle = this.currentSettings.nativeSettings;
            Native.sc_barcode_scanner_apply_settings(scannerHandle.a, settingsHandle.a);
            for (Runnable runnable : this.postApplyCallbacks) {
                if (runnable != null) {
                    runnable.run();
                }
            }
            this.postApplyCallbacks.clear();
        }
    }

    /**
     * Executes a camera command. The listener hears every command first, even an unknown one. A
     * runnable passed with 0 or 4 runs at once, with 1 or 2 it waits for the next frame through
     * startCamera, and with 3 it is ignored.
     */
    public final void runCommand(int command, Runnable runnable) {
        EngineStateListener stateListener = this.listener;
        if (stateListener != null) {
            stateListener.onCommand(command);
        }
        switch (command) {
            case 0:
                // Command 0 only stops frame delivery and keeps the camera open; the refocus state
                // is applied only when the camera config asks for it and no fixed "lensPosition"
                // property is set.
                this.frameSequenceActive = false;
                CameraConfig config = this.cameraConfig;
                if (config != null && config.refocusOnStop && this.currentSettings.properties.get("lensPosition") == null) {
                    CameraState state = new CameraState();
                    state.enabled = true;
                    state.mode = 5;
                    state.callback = null;
                    state.locked = false;
                    this.cameraController.applyState(state);
                }

                if (runnable != null) {
                    runnable.run();
                }
                break;
            case 1:
                // Commands 1 and 2 both begin a new native frame sequence and open the camera; 1
                // lets frames flow right away, while 2 leaves frameSequenceActive as it was.
                Native.sc_recognition_context_start_new_frame_sequence(this.recognitionContext.a);
                this.startCamera(false, runnable);
                break;
            case 2:
                Native.sc_recognition_context_start_new_frame_sequence(this.recognitionContext.a);
                this.startCamera(true, runnable);
                break;
            case 3:
                // Command 3 turns the torch off, stops the preview, ends the native sequence and
                // stops orientation polling before closing the camera.
                this.endFrameSequence();
                this.cameraController.close();
                break;
            case 4:
                // Command 4 resumes frames without reopening the camera; tracking is reset when no
                // scan listener is registered and restarted otherwise.
                this.frameSequenceActive = true;
                Native.sc_recognition_context_start_new_frame_sequence(this.recognitionContext.a);
                if (this.settingsObservers.isEmpty()) {
                    this.trackingResult.reset();
                } else {
                    this.trackingResult.restart();
                }

                if (runnable != null) {
                    runnable.run();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Polls the display rotation and reconfigures orientation only when it differs from the last
     * value, storing the new value after configureOrientation has run and then telling the
     * listener. It reschedules itself as message 32 every 60 ms; endFrameSequence removes that
     * message to end the loop, and a cleared context also ends it because nothing is rescheduled.
     */
    public final void checkOrientation() {
        Context context = this.contextRef.get();
        if (context != null) {
            int rotation = DisplayUtils.getRotation(context);
            if (rotation != this.lastRotation) {
                this.configureOrientation(context);
                this.lastRotation = rotation;
                EngineStateListener stateListener = this.listener;
                if (stateListener != null) {
                    stateListener.onOrientationChanged();
                }
            }

            // Poll the display rotation again shortly.
            this.handler.sendEmptyMessageDelayed(32, 60L);
        }
    }

    /**
     * Queues the runnable instead of running it, so it fires on the next frame message once the
     * camera delivers. Tracking is reset before opening. The open is tried twice; a second failure
     * reaches the listener as onCameraFailure. Orientation polling only starts when the
     * orientation is not fixed.
     */
    public final void startCamera(boolean keepSequenceInactive, Runnable runnable) {
        if (runnable != null) {
            this.frameCallbacks.add(runnable);
        }

        this.trackingResult.reset();
        try {
            Context context = this.contextRef.get();
            if (context != null) {
                this.cameraController.open(context);
                if (!this.fixedOrientation) {
                    this.checkOrientation();
                }
            }
        } catch (Exception firstError) {
            // Retry once after a short pause.
            try {
                Thread.sleep(500L);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }

            try {
                Context context = this.contextRef.get();
                if (context != null) {
                    this.cameraController.open(context);
                    if (!this.fixedOrientation) {
                        this.checkOrientation();
                    }
                }
            } catch (Exception secondError) {
                secondError.printStackTrace();
                EngineStateListener stateListener = this.listener;
                if (stateListener != null) {
                    stateListener.onCameraFailure();
                }
            }
        }

        // Reached after both the success and failure paths; with keepSequenceInactive true the
        // flag keeps its earlier value.
        if (!keepSequenceInactive) {
            this.frameSequenceActive = true;
        }
    }

    /**
     * Stops frame delivery first so frames arriving during the shutdown are dropped. Torch state 2
     * is the on state used by message 23, so an active torch is switched to 1 before the preview
     * stops. Removing message 32 ends the checkOrientation polling loop.
     */
    public final void endFrameSequence() {
        this.frameSequenceActive = false;
        CameraController controller = this.cameraController;
        if (controller.getTorchState() == 2) {
            controller.setTorchState(1);
        }
        controller.stopPreview(true);
        Native.sc_recognition_context_end_frame_sequence(this.recognitionContext.a);
        this.handler.removeMessages(32);
    }

    /**
     * Completes a processed frame in a fixed order: focus state from the frame is applied to the
     * camera, every tracked code is marked FALSE in codeStates, the result goes to the listener
     * before or after the frame observers depending on deferResultDispatch, and frameData is
     * released last so observers can still read it.
     */
    public void finishFrame(PendingFrame pendingFrame, RecognitionException recognitionException) {
        // Focus is treated as unsupported when the controller reports no focus support or the
        // camera config disables focus.
        CameraState state = this.focusStateMachine.computeState(this.cameraController.isFocusSupported() && !this.cameraConfig.focusDisabled);
        this.cameraController.applyState(state);
        pendingFrame.frameStats.rotation = this.sensorRotation;
        TrackingResult result = this.trackingResult;
        for (Barcode barcode : (ArrayList<Barcode>) (ArrayList) result.getCodes()) {
            result.codeStates.put(barcode, Boolean.FALSE);
        }

        if (!this.currentSettings.deferResultDispatch) {
            this.dispatchResult(recognitionException);
        }

        // Scan listeners are called only when results are enabled and at least one code is
        // present, so empty frames produce no onCodesScanned call.
        if (this.resultsEnabled && !((ArrayList) this.trackingResult.getCodes()).isEmpty()) {
            for (ScanListener scanListener : (ArrayList<ScanListener>) this.settingsObservers.getObservers()) {
                scanListener.onCodesScanned(this.trackingResult);
            }
        }

        FrameData frameData = pendingFrame.frameData;
        FrameStats frameStats = pendingFrame.frameStats;
        if (!this.trackingObservers.isEmpty() || !this.detectionObservers.isEmpty()) {
            this.notifyFrameObservers(frameData, frameStats, this.detectionObservers);
            this.notifyFrameObservers(frameData, frameStats, this.trackingObservers);
        }

        if (this.currentSettings.deferResultDispatch) {
            this.dispatchResult(recognitionException);
        }

        pendingFrame.frameData.release();
    }

    /**
     * Returns 1 for the front camera and 0 otherwise, the same values setCameraFacing and
     * postCameraFacing take.
     */
    public int getFacing() {
        return this.cameraController.facing == CameraController.CameraFacing.FRONT ? 1 : 0;
    }

    public final void notifyFrameObservers(FrameData frameData, FrameStats frameStats, ObserverList observerList) {
        for (FrameObserver observer : (ArrayList<FrameObserver>) observerList.getObservers()) {
            observer.onFrame(frameData, frameStats, this.trackingResult);
        }
    }

    public final void notifySizeObservers(int property, int value) {
        for (PropertyChangeListener propertyListener : (ArrayList<PropertyChangeListener>) this.sizeObservers.getObservers()) {
            propertyListener.onPropertyChanged(property, value);
        }
    }

    /**
     * Sends exactly one of onScanResult or onRecognitionError, chosen by whether an exception is
     * given; with no listener the result is dropped.
     */
    public final void dispatchResult(RecognitionException recognitionException) {
        EngineStateListener stateListener = this.listener;
        if (stateListener != null) {
            if (recognitionException == null) {
                stateListener.onScanResult(this.trackingResult);
            } else {
                stateListener.onRecognitionError(recognitionException);
            }
        }
    }

    /**
     * Restarts the preview on the engine thread through message 27, behind any messages already
     * queued.
     */
    public final void requestReset() {
        this.handler.sendEmptyMessage(27);
    }

    /**
     * Drops queued frame messages so stale frames are not processed after a camera change.
     */
    public final void cancelFrameMessages() {
        this.handler.removeMessages(3);
    }

    /**
     * Runs the queued runnables in order, skipping nulls, and clears the list so each runs only
     * once.
     */
    public final void runFrameCallbacks() {
        for (Runnable runnable : this.frameCallbacks) {
            if (runnable != null) {
                runnable.run();
            }
        }
        this.frameCallbacks.clear();
    }

    /**
     * Maps the scan area and hot spot from display space into the camera's normalized 0 to 1
     * space, then writes areas, constraints and search area into the native settings. The matrix
     * rotates by minus the display rotation about the center, using 90 when there is no context or
     * orientation is fixed, and mirrors x for the front camera. Example with rotation 90: a point
     * (0.2, 0.1) maps to (0.1, 0.8), and with the front camera to (0.9, 0.8).
     */
    public final void applyScanArea(ScanSettings settings) {
        Context context = this.contextRef.get();
        int rotation = context != null && !this.fixedOrientation ? this.cameraController.getDisplayRotation(context) : 90;
        Matrix matrix = new Matrix();
        matrix.postRotate(-rotation, 0.5F, 0.5F);
        if (this.cameraController.facing == CameraController.CameraFacing.FRONT) {
            matrix.postScale(-1.0F, 1.0F, 0.5F, 0.5F);
        }

        boolean portrait;
        // Without a context the display counts as portrait; otherwise rotations 0 and 180 are
        // portrait.
        if (context != null) {
            int displayRotation = DisplayUtils.getRotation(context);
            portrait = displayRotation == 0 || displayRotation == 180;
        } else {
            portrait = true;
        }

        ScanRegions regions;
        // Explicit regions for the current orientation are mapped as given; otherwise the native
        // restricted scan area is built from the scan area and hot spot and the resulting areas
        // and constraints are read back, so both branches end with one ScanRegions to write.
        if (portrait && settings.portraitRegions != null) {
            regions = MatrixUtils.mapRegions(matrix, settings.portraitRegions);
        } else if (!portrait && settings.landscapeRegions != null) {
            regions = MatrixUtils.mapRegions(matrix, settings.landscapeRegions);
        } else {
            PointF hotSpot = settings.hotSpot;
            RectF area = portrait ? settings.getScanArea(0) : settings.getScanArea(1);
            RectF mappedArea = new RectF();
            matrix.mapRect(mappedArea, area);
            float[] point = {hotSpot.x, hotSpot.y};
            matrix.mapPoints(point);
            long pointHandle = Native.sc_point_f_make(point[0], point[1]);
            long rectangleHandle = Native.sc_rectangle_f_make(mappedArea.left, mappedArea.top, mappedArea.width(), mappedArea.height());
            Native.sc_barcode_scanner_settings_set_restricted_scan_area(settings.nativeSettings.a, rectangleHandle,
                    pointHandle, portrait ? 1 : 0);
            // The native point and rectangle handles are only needed for the call above and are
            // deleted right after it.
            Native.delete_ScPoint(pointHandle);
            Native.delete_ScRectangleF(rectangleHandle);
            regions = new ScanRegions();
            com.scandit.recognition.a_2 nativeSettings = settings.nativeSettings;
            regions.area1d = nativeSettings.c(Native.sc_barcode_scanner_settings_get_code_location_area_1d(nativeSettings.a));
            regions.area2d = nativeSettings.c(Native.sc_barcode_scanner_settings_get_code_location_area_2d(nativeSettings.a));
            regions.searchArea = nativeSettings.c(Native.sc_barcode_scanner_settings_get_search_area(nativeSettings.a));
            regions.constraint2d = Native.sc_barcode_scanner_settings_get_code_location_constraint_2d(nativeSettings.a);
            regions.constraint1d = Native.sc_barcode_scanner_settings_get_code_location_constraint_1d(nativeSettings.a);
        }

        // With tracking on, both code location constraints are replaced by one fixed value,
        // whatever the regions held.
        if (settings.trackingEnabled) {
            regions.constraint1d = regions.constraint2d = com.scandit.recognition.a_2.f;
        }

        com.scandit.recognition.a_2 nativeSettings = settings.nativeSettings;
        Native.sc_barcode_scanner_settings_set_code_location_constraint_1d(nativeSettings.a, regions.constraint1d);
        Native.sc_barcode_scanner_settings_set_code_location_constraint_2d(nativeSettings.a, regions.constraint2d);
        // Each rectangle is converted to a native handle, passed to the setter and deleted
        // straight after, so no native rectangle outlives this method.
        long searchArea = nativeSettings.d(regions.searchArea);
        Native.sc_barcode_scanner_settings_set_search_area(nativeSettings.a, searchArea);
        Native.delete_ScRectangleF(searchArea);
        long area1d = nativeSettings.d(regions.area1d);
        Native.sc_barcode_scanner_settings_set_code_location_area_1d(nativeSettings.a, area1d);
        Native.delete_ScRectangleF(area1d);
        long area2d = nativeSettings.d(regions.area2d);
        Native.sc_barcode_scanner_settings_set_code_location_area_2d(nativeSettings.a, area2d);
        Native.delete_ScRectangleF(area2d);
        PointF hotSpot = settings.hotSpot;
        matrix.mapPoints(new float[]{hotSpot.x, hotSpot.y});
        FocusStateMachine stateMachine = this.focusStateMachine;
        if (stateMachine != null) {
            stateMachine.focusPoint.set(hotSpot.x, hotSpot.y);
        }
    }

    /**
     * Switches between back (any value but 1) and front (1) and does nothing when the facing is
     * already set. With a context the camera is closed and reopened on the new side; a failed open
     * is only printed. Observers get property 1 with the requested value whenever the facing
     * changed, even when no context was available.
     */
    public final void setCameraFacing(int cameraFacing) {
        CameraController.CameraFacing facing = CameraController.CameraFacing.BACK;
        if (cameraFacing == 1) {
            facing = CameraController.CameraFacing.FRONT;
        }

        CameraController controller = this.cameraController;
        if (facing == controller.facing) {
            return;
        }
        controller.facing = facing;
        Context context = this.contextRef.get();
        if (context != null) {
            CameraController current = this.cameraController;
            current.stopPreview(false);
            current.close();

            try {
                current.open(context);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        this.notifySizeObservers(1, cameraFacing);
    }

    /**
     * Runs on the caller's thread. It returns false without posting anything when the config has
     * no camera index for the side, where 0 checks the back camera and any other value the front.
     * Queued frames are dropped, then message 16 and message 27 are posted so the switch runs
     * before the preview restart.
     */
    public boolean postCameraFacing(int facing) {
        CameraConfig config = this.cameraConfig;
        if (!(facing == 0 ? config.backCameraIndex >= 0 : config.frontCameraIndex >= 0)) {
            return false;
        }

        this.cancelFrameMessages();
        Handler engineHandler = this.handler;
        engineHandler.sendMessage(engineHandler.obtainMessage(16, Integer.valueOf(facing)));
        this.requestReset();
        return true;
    }

    /**
     * Sets the native code direction hint and device orientation from the display rotation, camera
     * facing and scan regions, then applies the scan area. With a fixed orientation it reports
     * portrait with a top-to-bottom hint and returns early. The direction and orientation are only
     * updated while the camera is open; the scan area is applied in every case.
     */
    public final void configureOrientation(Context context) {
        CameraController.CameraFacing cameraFacing = CameraController.CameraFacing.FRONT;

        if (this.fixedOrientation) {
            Native.sc_barcode_scanner_settings_set_code_direction_hint(this.currentSettings.nativeSettings.a,
                    BarcodeScanner.DIRECTION_TOP_TO_BOTTOM);
            this.settingsDirty = true;
            Native.sc_recognition_context_report_device_orientation(this.recognitionContext.a,
                    Native.SC_DEVICE_ORIENTATION_PORTRAIT_get());
            this.applyScanArea(this.currentSettings);
            return;
        }

        this.cameraController.initialize(context);

        // A positive "reverseBlurryEnabled" property asks only for an axis (horizontal or
        // vertical) rather than a reading direction.
        boolean mirror = Native.sc_barcode_scanner_settings_get_property(this.currentSettings.nativeSettings.a, "reverseBlurryEnabled") > 0;
        if (this.cameraController.isCameraOpen()) {
            int displayRotation = this.cameraController.getDisplayRotation(context);

            // Scan regions of the current display orientation may ask for a rotated code direction.
            boolean shouldRotate;
            ScanSettings settings = this.currentSettings;
            if (settings.portraitRegions != null || settings.landscapeRegions != null) {
                Context currentContext = this.contextRef.get();
                int currentRotation;
                boolean portrait;
                // Portrait when there is no context or the rotation is 0 or 180, matching the rule
                // in applyScanArea.
                if (currentContext != null && (currentRotation = DisplayUtils.getRotation(currentContext)) != 0 && currentRotation != 180) {
                    portrait = false;
                } else {
                    portrait = true;
                }
                ScanRegions regions = portrait ? this.currentSettings.portraitRegions : this.currentSettings.landscapeRegions;
                shouldRotate = regions != null && regions.orientation == 1;
            } else {
                shouldRotate = false;
            }

            int rotation;
            // Regions with orientation 1 add 90 degrees and force axis-only mode; for example
            // display rotation 270 becomes 0, which yields DIRECTION_VERTICAL.
            if (shouldRotate) {
                rotation = (displayRotation + 90) % 360;
                mirror = true;
            } else {
                rotation = displayRotation;
            }

            // A display rotation such as 45 or -90 fails this check; the value adjusted by 90 is
            // checked as well.
            if (rotation % 90 != 0 || rotation < 0) {
                throw new IllegalArgumentException("rotation must be a multiple of 90 and larger or equal to zero");
            }

            int direction;
            // Axis-only mode picks horizontal for 90 and 270 and vertical for 0 and 180.
            if (mirror) {
                direction = rotation != 0 && rotation != 180 ? BarcodeScanner.DIRECTION_HORIZONTAL : BarcodeScanner.DIRECTION_VERTICAL;
            } else {
                boolean isCameraFacingUser = this.cameraController.facing == cameraFacing;
                // 90 and 270 swap their vertical direction for the front camera; for example
                // rotation 90 gives TOP_TO_BOTTOM for the back camera and BOTTOM_TO_TOP for the
                // front. Any rotation beyond 270 gives DIRECTION_UNKNOWN.
                switch (rotation) {
                    case 0:
                        direction = BarcodeScanner.DIRECTION_LEFT_TO_RIGHT;
                        break;
                    case 90:
                        direction = isCameraFacingUser ? BarcodeScanner.DIRECTION_BOTTOM_TO_TOP : BarcodeScanner.DIRECTION_TOP_TO_BOTTOM;
                        break;
                    case 180:
                        direction = BarcodeScanner.DIRECTION_RIGHT_TO_LEFT;
                        break;
                    case 270:
                        direction = isCameraFacingUser ? BarcodeScanner.DIRECTION_TOP_TO_BOTTOM : BarcodeScanner.DIRECTION_BOTTOM_TO_TOP;
                        break;
                    default:
                        direction = BarcodeScanner.DIRECTION_UNKNOWN;
                        break;
                }
            }

            Native.sc_barcode_scanner_settings_set_code_direction_hint(this.currentSettings.nativeSettings.a, direction);
            this.settingsDirty = true;
            boolean frontFacing = this.cameraController.facing == cameraFacing;
            int deviceOrientation;
            // The unadjusted display rotation is used here: 0 is landscape right, 180 landscape
            // left, and 90 and 270 swap portrait and upside-down portrait for the front camera.
            switch (displayRotation) {
                case 0:
                    deviceOrientation = Native.SC_DEVICE_ORIENTATION_LANDSCAPE_RIGHT_get();
                    break;
                case 90:
                    deviceOrientation = frontFacing ? Native.SC_DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN_get() : Native.SC_DEVICE_ORIENTATION_PORTRAIT_get();
                    break;
                case 180:
                    deviceOrientation = Native.SC_DEVICE_ORIENTATION_LANDSCAPE_LEFT_get();
                    break;
                case 270:
                    deviceOrientation = frontFacing ? Native.SC_DEVICE_ORIENTATION_PORTRAIT_get() : Native.SC_DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN_get();
                    break;
                default:
                    deviceOrientation = Native.SC_DEVICE_ORIENTATION_UNKNOWN_get();
                    break;
            }

            Native.sc_recognition_context_report_device_orientation(this.recognitionContext.a, deviceOrientation);
            // The rotation is stored for finishFrame's frame stats and for consumers of the
            // tracking result.
            this.sensorRotation = displayRotation;
            this.trackingResult.rotation = displayRotation;
        }

        this.applyScanArea(this.currentSettings);
    }

    /**
     * Posts message 2, which reruns configureOrientation with this context; the context is passed
     * to that call and not stored in contextRef.
     */
    public void postContextUpdate(Context context) {
        Message message = this.handler.obtainMessage(2);
        message.obj = context;
        this.handler.sendMessage(message);
    }

    /**
     * Posts message 1, which attaches the preview; a null preview ends the frame sequence instead.
     */
    public void postFrame(CameraPreview cameraPreview) {
        Message message = this.handler.obtainMessage(1, cameraPreview);
        this.handler.sendMessage(message);
    }

    /**
     * Does nothing before a controller exists. Observers get the zoom as an int scaled by 1000 and
     * rounded, so 1.5 is reported as 1500.
     */
    public final void setZoomLevel(float zoom) {
        CameraController controller = this.cameraController;
        if (controller == null) {
            return;
        }
        controller.setZoom(zoom);
        this.notifySizeObservers(3, Math.round(zoom * 1000.0F));
    }

    /**
     * Maps 0, 1 and 2 to standard, high and ultra strategies, replacing the strategy only when its
     * type differs so the current instance is kept otherwise. Other values throw. Queued frames
     * are dropped and the preview restarts even when the strategy was unchanged. Without a context
     * nothing happens.
     */
    public final void setResolutionMode(int resolution) {
        if (this.contextRef.get() != null) {
            CameraController controller = this.cameraController;
            ResolutionStrategy strategy = controller.resolutionStrategy;
            switch (resolution) {
                case 0:
                    if (strategy == null || !(strategy instanceof StandardResolutionStrategy)) {
                        controller.resolutionStrategy = new StandardResolutionStrategy();
                    }
                    break;
                case 1:
                    if (strategy == null || !(strategy instanceof HighResolutionStrategy)) {
                        controller.resolutionStrategy = new HighResolutionStrategy();
                    }
                    break;
                case 2:
                    if (strategy == null || !(strategy instanceof UltraResolutionStrategy)) {
                        controller.resolutionStrategy = new UltraResolutionStrategy();
                    }
                    break;
                default:
                    throw new RuntimeException("Unknown resolution mode: " + resolution);
            }

            this.handler.removeMessages(3);
            this.cameraController.restartPreview();
        }
    }

    /**
     * Applies a full settings object in dependency order. The facing comes first so the later
     * camera calls act on the right device, and the resolution from highResolution can be replaced
     * by the "overrideResolution" property in the loop below. Focus is rebuilt before orientation,
     * whose applyScanArea writes into the new focus state machine. The listener hears
     * onSettingsApplied before the final flush to the scanner.
     */
    public final void applySettings(ScanSettings settings) {
        this.currentSettings = settings;
        this.setCameraFacing(settings.cameraFacing);
        this.applyFocusMode(settings.focusRange);
        PointF hotSpot = settings.hotSpot;
        if (!hotSpot.equals(this.currentSettings.hotSpot)) {
            this.currentSettings.setHotSpot(hotSpot.x, hotSpot.y);
            this.applyScanArea(this.currentSettings);
        }

        this.setZoomLevel(settings.zoom);
        this.setResolutionMode(settings.highResolution ? 1 : 0);
        this.applyScanArea(this.currentSettings);
        String deviceName = settings.deviceName;
        if (deviceName != null) {
            Native.sc_recognition_context_set_device_name(this.recognitionContext.a, deviceName);
        }

        int mode = settings.recognitionMode;
        // The same mode switch as message 48: tracking is reset and observers get property 2 only
        // when the mode actually changes.
        if (this.recognitionMode != mode) {
            this.recognitionMode = mode;
            this.trackingResult.reset();
            this.notifySizeObservers(2, mode);
        }

        Map<String, Object> properties = settings.properties;
        Float exposureBias = null;
        // Each recognized key is cast to its expected type, so a value of another type throws
        // ClassCastException; unknown keys are ignored.
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (entry.getKey().equals("exposureTargetBias")) {
                exposureBias = (Float) entry.getValue();
            } else if (entry.getKey().equals("sendFramesToEngineAndLocation")) {
                this.sendFramesToEngine = (Boolean) entry.getValue();
            } else if (entry.getKey().equals("location_highlighting_only")) {
                this.resultsEnabled = !(Boolean) entry.getValue();
            } else if (entry.getKey().equals("overrideResolution")) {
                this.setResolutionMode((Integer) entry.getValue());
            }
        }

        CameraController controller = this.cameraController;
        // exposureBias is null when the property is absent, so a bias from earlier settings is
        // cleared.
        controller.exposureTargetBias = exposureBias;
        // Make sure that we will run the settings through apply settings later on.
        this.settingsDirty = true;

        int backOverride = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.a, "sensor_orientation_override_back");
        int frontOverride = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.a, "sensor_orientation_override_front");
        controller.backSensorOrientation = backOverride;
        controller.frontSensorOrientation = frontOverride;
        this.cameraController.autoFocusDisabled = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.a, "disable_auto_focus") > 0;
        // Without a "preview_section" property the full frame from (0, 0) to (1, 1) is used.
        this.cameraController.previewSection = !properties.containsKey("preview_section") ? new RectF(0.0F, 0.0F, 1.0F, 1.0F)
                : (RectF) properties.get("preview_section");

        TrackingResult result = this.trackingResult;
        int trackingEnabled = settings.trackingEnabled ? 1 : 0;
        com.scandit.recognition.b_2 tracker = result.tracker;
        // The shared tracked-objects collection is cleared only when tracking is switched on or
        // off, not when it stays as it was.
        if (trackingEnabled != Native.sc_object_tracker_is_enabled(tracker.a)) {
            ObjectTracker.trackedObjects.clear();
        }
        Native.sc_object_tracker_set_enabled(tracker.a, trackingEnabled);

        CameraSettings cameraSettings = (CameraSettings) properties.get("cameraSettings");
        if (cameraSettings != null) {
            CameraController current = this.cameraController;
            // The settings are cloned so that later changes to the caller's object don't reach the
            // controller; an equal object changes nothing.
            if (!cameraSettings.equals(current.cameraSettings)) {
                current.cameraSettings = cameraSettings.clone();
                // Re-apply an active torch after the camera settings changed.
                if (current.torchState == 2) {
                    current.setTorchState(1);
                    current.setTorchState(2);
                }
            }
        }

        this.configureFocus(settings);
        Context context = this.contextRef.get();
        if (context != null) {
            this.configureOrientation(context);
        }

        EngineStateListener stateListener = this.listener;
        if (stateListener != null) {
            stateListener.onSettingsApplied(settings);
        }
        this.applyPendingSettings();
    }

    /**
     * Stores the mode even when no focus state machine exists, so configureFocus can apply it to
     * the next machine. 2 sets the far range, 1 the full range, and other values keep the current
     * range.
     */
    public void applyFocusMode(int focusMode) {
        this.focusMode = focusMode;
        com.scandit.recognition.b_2 stateMachine = this.focusStateMachine;
        if (stateMachine == null) {
            return;
        }

        if (focusMode == 2) {
            Native.sc_focus_state_machine_set_focus_range(stateMachine.a, FocusOptions.FAR_RANGE_START, FocusOptions.RANGE_END);
        }

        if (focusMode == 1) {
            com.scandit.recognition.b_2 current = this.focusStateMachine;
            Native.sc_focus_state_machine_set_focus_range(current.a, FocusOptions.FULL_RANGE_START, FocusOptions.RANGE_END);
        }
    }

    /**
     * Rebuilds the focus state machine for the current camera and settings. An
     * "initial_focus_required" value of 0 or more decides directly (1 means required), while a
     * negative value defers to the camera config. The focus mode is the first supported one among
     * auto, manual and fixed, tested as bits of the controller's supported-mode mask.
     */
    public void configureFocus(ScanSettings settings) {
        FocusOptions options = new FocusOptions();
        Native.ScFocusOptions_focus_at_point_set(options.a, 1);
        int initialFocus = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.a, "initial_focus_required");
        if (initialFocus >= 0) {
            Native.ScFocusOptions_requires_initial_manual_focus_set(options.a, initialFocus == 1 ? 1 : 0);
        } else {
            Native.ScFocusOptions_requires_initial_manual_focus_set(options.a, this.cameraConfig.requiresInitialFocus() ? 1 : 0);
        }

        int supportedFocusModes = this.cameraController.getSupportedFocusModes();
        com.scandit.recognition.b_2 nativeSettings = settings.nativeSettings;
        if ((Native.SC_CAMERA_FOCUS_MODE_AUTO_get() & supportedFocusModes) != 0) {
            Native.sc_barcode_scanner_settings_set_focus_mode(nativeSettings.a, Native.SC_CAMERA_FOCUS_MODE_AUTO_get());
        } else if ((Native.SC_CAMERA_FOCUS_MODE_MANUAL_get() & supportedFocusModes) != 0) {
            Native.sc_barcode_scanner_settings_set_focus_mode(nativeSettings.a, Native.SC_CAMERA_FOCUS_MODE_MANUAL_get());
        } else {
            Native.sc_barcode_scanner_settings_set_focus_mode(nativeSettings.a, Native.SC_CAMERA_FOCUS_MODE_FIXED_get());
        }
        this.settingsDirty = true;

        Native.ScFocusOptions_supported_focus_modes_set(options.a, supportedFocusModes);
        // The interval property is in milliseconds and becomes seconds, so 2500 gives 2.5; zero or
        // a negative value gives 1.0.
        if (Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.a, "focus_trigger_interval") > 0) {
            float focusInterval = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.a, "focus_trigger_interval") * 0.001F;
            Native.ScFocusOptions_auto_focus_trigger_interval_set(options.a, focusInterval);
        } else {
            Native.ScFocusOptions_auto_focus_trigger_interval_set(options.a, 1.0F);
        }

        this.cameraController.torchOn = settings.sharpEnabled;

        boolean hasLensPosition = settings.properties.get("lensPosition") != null;

        // The native state machine is used only when "focusStateMachineEnabled" is nonzero and no
        // fixed lens position is given; otherwise the manual machine is used, and a lens position
        // is pushed to the camera right away.
        if (Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.a, "focusStateMachineEnabled") != 0 && !hasLensPosition) {
            FocusStateMachine stateMachine = this.focusStateMachine = new FocusStateMachine(options);
            PointF hotSpot = settings.hotSpot;
            stateMachine.focusPoint.set(hotSpot.x, hotSpot.y);
        } else {
            this.focusStateMachine = new ManualFocusStateMachine(options);
            if (hasLensPosition) {
                float lensPosition;
                // The lens position may be a Float or an Integer; an Integer 3 becomes 3.0.
                try {
                    lensPosition = (Float) settings.properties.get("lensPosition");
                } catch (ClassCastException exception) {
                    lensPosition = Float.valueOf(((Integer) settings.properties.get("lensPosition")).intValue());
                }

                CameraController controller = this.cameraController;
                CameraState state = new CameraState();
                state.lensPosition = lensPosition;
                state.mode = 4;
                state.callback = null;
                state.enabled = false;
                state.changed = true;
                controller.applyState(state);
            }
        }

        // Reapplies the stored focus range to the machine just created, which starts without it.
        this.applyFocusMode(this.focusMode);
    }

    /**
     * Reports the device location to the recognition context at most once every 10 seconds while
     * mode is 1. Mode 2 returns at once, and without a context the timestamp is not updated, so
     * the next call tries again. The best last-known location among enabled providers is kept.
     */
    public final void updateLocation() {
        if (this.locationMode == 2) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastLocationTime > 10000L) {
            Context context = this.contextRef.get();
            if (context != null) {
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                List<String> providers = locationManager.getProviders(true);
                Location location = null;
                if (providers != null) {
                    new Criteria().setAccuracy(1);
                    Iterator<String> iterator = providers.iterator();
                    Location bestLocation = null;
                    // A candidate replaces the best one unless it is older or its accuracy radius
                    // is at least 50 m larger. For example, best 100 m at t=1000 and candidate 30
                    // m at t=1200 gives a gain of 70, so it wins; a candidate of 200 m gives -100
                    // and loses. While no best exists, each provider's result is taken, even null.
                    while (true) {
                        if (!iterator.hasNext()) {
                            location = bestLocation;
                            break;
                        }
                        String provider = iterator.next();
                        try {
                            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                            if (bestLocation != null) {
                                if (lastKnownLocation == null) {
                                    continue;
                                }
                                // Only accuracy differences of at least 50 m count.
                                float accuracyGain;
                                if (!bestLocation.hasAccuracy() || !lastKnownLocation.hasAccuracy()
                                        || Math.abs(accuracyGain = bestLocation.getAccuracy() - lastKnownLocation.getAccuracy())
                                        < 50.0F) {
                                    accuracyGain = 0.0F;
                                }
                                if (lastKnownLocation.getTime() - bestLocation.getTime() < 0L || !(accuracyGain >= 0.0F)) {
                                    continue;
                                }
                            }
                            bestLocation = lastKnownLocation;
                        } catch (SecurityException exception) {
                            // A SecurityException leaves the loop with location still null, so
                            // nothing is reported this round, while the timestamp still advances.
                            break;
                        }
                    }
                }

                if (this.locationMode == 1 && location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    Native.sc_recognition_context_set_geographical_location(this.recognitionContext.a, latitude, longitude);
                }

                this.lastLocationTime = currentTimeMillis;
            }
        }
    }

    /**
     * Runs every engine operation on this thread, keyed by message.what, so camera, native context
     * and observer lists are only touched from here. Unknown codes are ignored.
     */
    public final class EngineHandler extends Handler {
        public EngineHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Message 0 initializes or reinitializes the engine: it clears the preview,
                // listener and scan listeners, builds the camera controller for the chosen API,
                // reuses or recreates the recognition context, and ends with applySettings.
                case 0: {
                    EngineThread engine = EngineThread.this;
                    EngineConfig config = (EngineConfig) message.obj;
                    engine.contextRef = config.contextRef;
                    engine.preview = null;
                    engine.settingsObservers.observers.clear();
                    engine.lastRotation = -1;
                    engine.listener = null;
                    Context context = engine.contextRef.get();
                    ScanSettings settings = config.settings;
                    // getCameraApi values 1 and 2 map to 0 (legacy camera) and 1 (camera2
                    // controller); any other value throws.
                    int cameraApi = CameraController.getCameraApi(settings, config.cameraConfig) - 1;
                    CameraController controller;
                    if (cameraApi != 0) {
                        if (cameraApi != 1) {
                            throw new RuntimeException("Unsupported camera api version");
                        }
                        Camera2Controller camera2Controller = new Camera2Controller();
                        controller = camera2Controller;
                        if (Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.a, "disableFixedLensPositionSupportCheck")
                                == 1) {
                            camera2Controller.hardwareLevelCheck = false;
                        }
                    } else {
                        controller = new LegacyCamera();
                    }

                    engine.cameraController = controller;
                    controller.addListener(engine.cameraCallback);
                    CameraController current = engine.cameraController;
                    CameraConfig cameraConfig = config.cameraConfig;
                    current.cameraConfig = cameraConfig;
                    current.resolutionStrategy = cameraConfig.createResolutionStrategy();
                    current.frameReceiver = engine.frameListener;
                    // The torch starts in state 1, the off state in message 23.
                    engine.cameraController.setTorchState(1);
                    CameraController.CameraFacing facing = config.settings.cameraFacing == 1
                            ? CameraController.CameraFacing.FRONT : CameraController.CameraFacing.BACK;
                    engine.cameraController.facing = facing;
                    engine.cameraConfig = config.cameraConfig;
                    engine.fixedOrientation = config.fixedOrientation;

                    // A new recognition context is only needed when none exists or the key or id changed.
                    createContext: {
                        if (engine.recognitionContext != null) {
                            String appKey = config.appKey;
                            // A null key or id counts as unchanged, so only a non-null value that
                            // differs forces a new context.
                            if (appKey == null || appKey.equals(engine.lastAppKey)) {
                                String appId = config.appId;
                                if (appId == null || appId.equals(engine.lastAppId)) {
                                    break createContext;
                                }
                            }
                        }

                        engine.lastAppKey = config.appKey;
                        engine.lastAppId = config.appId;
                        com.scandit.recognition.b_2 oldContext = engine.recognitionContext;
                        if (oldContext != null) {
                            // The old context and scanner are released before new ones are built;
                            // the OCR engine is dropped with them and recreated below.
                            oldContext.a();
                            engine.recognitionContext = null;
                            engine.scanner.a();
                            engine.scanner = null;
                            engine.ocrEngine = null;
                        }

                        RecognitionContext.nativeFlavor = "native";
                        Context configContext = config.contextRef.get();
                        String appKey = config.appKey;
                        File cacheDir = config.cacheDir;
                        String appId = config.appId;
                        engine.recognitionContext = new RecognitionContext(configContext, appKey, cacheDir, null, appId);
                        ScanSettings defaultSettings = engine.currentSettings = ScanSettings.create();
                        BarcodeScanner barcodeScanner = engine.scanner = new BarcodeScanner(engine.recognitionContext, defaultSettings.nativeSettings);
                        // The tracking result is rebuilt with each context so its tracker and
                        // session belong to the new context and scanner.
                        engine.trackingResult = new TrackingResult(barcodeScanner.session, new ObjectTracker(engine.recognitionContext));
                    }

                    // A new OCR engine also resets the mode to barcode, so applySettings decides
                    // on the mode from there.
                    if (engine.ocrEngine == null) {
                        engine.ocrEngine = new TextEngine(5);
                        engine.recognitionMode = 2;
                    }
                    engine.applySettings(config.settings);
                    break;
                }
                case 1: {
                    EngineThread engine = EngineThread.this;
                    CameraPreview cameraPreview = (CameraPreview) message.obj;
                    engine.preview = cameraPreview;
                    if (cameraPreview != null) {
                        // A preview that fails to attach ends the sequence and is reported as a
                        // camera failure, the same report as a failed open.
                        if (!engine.cameraController.attachPreview(cameraPreview)) {
                            engine.endFrameSequence();
                            EngineStateListener stateListener = engine.listener;
                            if (stateListener != null) {
                                stateListener.onCameraFailure();
                            }
                        }
                    } else {
                        engine.endFrameSequence();
                    }
                    break;
                }
                case 2:
                    EngineThread.this.configureOrientation((Context) message.obj);
                    break;
                // Message 3 processes a camera frame; nothing happens before a controller exists.
                // Queued callbacks and pending settings run even for inactive frames, so they
                // don't wait for the sequence to resume.
                case 3: {
                    EngineThread engine = EngineThread.this;
                    PendingFrame pendingFrame = (PendingFrame) message.obj;
                    if (engine.cameraController != null) {
                        engine.runFrameCallbacks();
                        engine.applyPendingSettings();
                        if (engine.frameSequenceActive) {
                            int mode = 2;
                            int currentMode = engine.recognitionMode;
                            if (currentMode == 3) {
                                // Alternate between text and barcode recognition.
                                if (engine.alternateFrame ^= true) {
                                    mode = 1;
                                }
                            } else {
                                mode = currentMode;
                            }

                            FrameData.Snapshot snapshot = pendingFrame.frameData.getSnapshot();
                            engine.trackingResult.mode = mode;
                            RecognitionException recognitionException = null;
                            try {
                                if (engine.sendFramesToEngine) {
                                    engine.updateLocation();
                                    // Text mode throws when no OCR engine exists. The
                                    // RuntimeException is not caught here, so it escapes the
                                    // handler.
                                    if (mode == 1) {
                                        if (engine.ocrEngine == null) {
                                            throw new RuntimeException("Using the text recognition mode without an OCR build is not supported");
                                        }
                                    } else {
                                        // A positive "requires_scan_case" property without the
                                        // case feature licensed fails the frame; the status is the
                                        // start of the unlicensed-feature range plus the feature
                                        // value.
                                        if (Native.sc_barcode_scanner_settings_get_property(engine.currentSettings.nativeSettings.a,
                                                "requires_scan_case") > 0
                                                && Native.sc_recognition_context_has_feature(engine.recognitionContext.a,
                                                Native.SC_SDK_FEATURE_CASE_get())
                                                != Native.SC_RECOGNITION_CONTEXT_STATUS_SUCCESS_get()) {
                                            int status = Native.SC_RECOGNITION_CONTEXT_STATUS_UNLICENSED_FEATURE_BEGIN_get()
                                                    + Native.SC_SDK_FEATURE_CASE_get();
                                            String statusMessage = Native.sc_context_status_flag_get_message(status);
                                            throw new RecognitionException(status, statusMessage);
                                        }

                                        System.nanoTime();
                                        com.scandit.recognition.b_2 contextHandle = engine.recognitionContext;
                                        com.scandit.recognition.b_2 descriptor = snapshot.descriptor;
                                        byte[] data = snapshot.data;
                                        long frameResult = Native.sc_recognition_context_process_frame(contextHandle.a,
                                                descriptor.a, data);
                                        int status = Native.ScProcessFrameResult_status_get(frameResult);
                                        try {
                                            // Both the unknown and the success status count as a
                                            // good frame; any other status becomes a
                                            // RecognitionException.
                                            if (status != RecognitionContext.STATUS_UNKNOWN && status != RecognitionContext.STATUS_SUCCESS) {
                                                String statusMessage = Native.sc_context_status_flag_get_message(status);
                                                throw new RecognitionException(status, statusMessage);
                                            }
                                        } finally {
                                            // The native frame result is deleted in a finally
                                            // block so it is freed both on success and when the
                                            // status check throws.
                                            Native.delete_ScProcessFrameResult(frameResult);
                                        }
                                        System.nanoTime();
                                    }
                                }
                            } catch (RecognitionException exception) {
                                // The exception is kept for the listener and its message goes to
                                // every error observer; the frame is still finished below.
                                recognitionException = exception;
                                String errorMessage = recognitionException.getMessage();
                                for (LicenseValidationListener errorListener : (ArrayList<LicenseValidationListener>) engine.errorObservers.getObservers()) {
                                    errorListener.onLicenseValidated(errorMessage);
                                }
                            }

                            // Text-mode frames skip finishFrame, so their frameData is
                            // released here.
                            if (mode != 1) {
                                engine.finishFrame(pendingFrame, recognitionException);
                            } else {
                                if (recognitionException != null) {
                                    engine.dispatchResult(recognitionException);
                                }
                                pendingFrame.frameData.release();
                            }
                        } else {
                            pendingFrame.frameData.release();
                        }
                    }
                    break;
                }
                case 4:
                    EngineThread.this.runCommand(message.arg1, (Runnable) message.obj);
                    break;
                case 16:
                    EngineThread.this.setCameraFacing((Integer) message.obj);
                    break;
                case 22: {
                    PointF point = (PointF) message.obj;
                    FocusStateMachine stateMachine = EngineThread.this.focusStateMachine;
                    if (stateMachine != null) {
                        // The flag is set before the native call so that a manual focus request is
                        // visible on the machine.
                        stateMachine.manualFocusRequested = true;
                        Native.sc_focus_state_machine_manual_focus_at_xy(stateMachine.a, point.x, point.y);
                    }
                    break;
                }
                case 23: {
                    EngineThread engine = EngineThread.this;
                    boolean enabled = (Boolean) message.obj;
                    // Ignored while the camera is closed. Controllers that need a restart for the
                    // torch are closed and reopened with queued frames dropped; observers get
                    // property 0 with 2 for on and 1 for off.
                    if (engine.cameraController.isCameraOpen()) {
                        engine.cameraController.setTorchState(enabled ? 2 : 1);
                        if (engine.cameraController.requiresRestartForTorch()) {
                            engine.cancelFrameMessages();
                            Context context = engine.contextRef.get();
                            if (context != null) {
                                CameraController controller = engine.cameraController;
                                controller.stopPreview(false);
                                controller.close();

                                try {
                                    controller.open(context);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        engine.notifySizeObservers(0, !enabled ? 1 : 2);
                        if (engine.cameraController.requiresRestartForTorch()) {
                            engine.cameraController.restartPreview();
                        }
                    }
                    break;
                }
                case 25:
                    EngineThread.this.setZoomLevel((Float) message.obj);
                    break;
                case 26: {
                    int focusMode = (Integer) message.obj;
                    EngineThread.this.cameraController.setFocusMode(focusMode);
                    break;
                }
                case 27:
                    EngineThread.this.cameraController.restartPreview();
                    break;
                case 28:
                    Native.sc_recognition_context_start_new_frame_sequence(EngineThread.this.recognitionContext.a);
                    break;
                case 30:
                    EngineThread.this.settingsObservers.add((ScanListener) message.obj);
                    break;
                case 32:
                    EngineThread.this.checkOrientation();
                    break;
                case 34:
                    EngineThread.this.cameraController.addListener((CameraEventListener) message.obj);
                    break;
                case 35:
                    EngineThread.this.listener = (EngineStateListener) message.obj;
                    break;
                case 36:
                    EngineThread.this.applySettings((ScanSettings) message.obj);
                    break;
                case 38:
                    EngineThread.this.settingsObservers.remove((ScanListener) message.obj);
                    break;
                case 41:
                    EngineThread.this.detectionObservers.add((FrameObserver) message.obj);
                    break;
                case 42:
                    EngineThread.this.detectionObservers.remove((FrameObserver) message.obj);
                    break;
                case 43:
                    EngineThread.this.trackingObservers.add((FrameObserver) message.obj);
                    break;
                case 44:
                    EngineThread.this.trackingObservers.remove((FrameObserver) message.obj);
                    break;
                // Message 46 stops and closes the camera, then waits on the posted barrier so the
                // sender can block until the close has happened; any failure while waiting is
                // ignored.
                case 46:
                    EngineThread.this.runCommand(3, null);
                    try {
                        ((CyclicBarrier) message.obj).await();
                    } catch (Exception exception) {
                        break;
                    }
                    break;
                case 47:
                    // Finishes a frame without native processing and without an exception.
                    EngineThread.this.finishFrame((PendingFrame) message.obj, null);
                    break;
                case 48: {
                    EngineThread engine = EngineThread.this;
                    int mode = message.arg1;
                    if (engine.recognitionMode != mode) {
                        engine.recognitionMode = mode;
                        engine.trackingResult.reset();
                        engine.notifySizeObservers(2, mode);
                    }
                    break;
                }
                case 49:
                    EngineThread.this.sizeObservers.add((PropertyChangeListener) message.obj);
                    break;
                case 50:
                    EngineThread.this.sizeObservers.remove((PropertyChangeListener) message.obj);
                    break;
                case 51:
                    EngineThread.this.postApplyCallbacks.add((Runnable) message.obj);
                    break;
                case 52:
                    EngineThread.this.resultObservers.remove((TextRecognitionListener) message.obj);
                    break;
                case 53:
                    EngineThread.this.resultObservers.add((TextRecognitionListener) message.obj);
                    break;
                case 54:
                    EngineThread.this.runFrameCallbacks();
                    break;
                case 55:
                    EngineThread.this.errorObservers.remove((LicenseValidationListener) message.obj);
                    break;
                case 56:
                    EngineThread.this.errorObservers.add((LicenseValidationListener) message.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives camera frames on the caller's side and forwards them to the engine thread. While no
     * sequence is active the frame is released at once and message 54 is posted so queued frame
     * callbacks still run. Active frames are wrapped with their own copy of the stats and posted
     * as message 3; the frame message or finishFrame releases their data.
     */
    public final class FrameListener implements FrameReceiver {
        public FrameListener() {
        }

        public void onFrame(FrameData frameData, FrameStats frameStats) {
            if (!EngineThread.this.frameSequenceActive) {
                frameData.release();
                Handler engineHandler = EngineThread.this.handler;
                engineHandler.sendMessage(engineHandler.obtainMessage(54));
                return;
            }
            PendingFrame pendingFrame = new PendingFrame();
            pendingFrame.frameData = frameData;
            pendingFrame.frameStats = new FrameStats(frameStats);
            Handler engineHandler = EngineThread.this.handler;
            engineHandler.sendMessage(engineHandler.obtainMessage(3, pendingFrame));
        }
    }

    /**
     * Reacts to camera controller events; errors are reported to the listener as camera failures.
     */
    public final class CameraCallback implements CameraEventListener {
        public CameraCallback() {
        }

        @Override
        public void onCameraError(String error) {
            EngineStateListener stateListener = EngineThread.this.listener;
            if (stateListener != null) {
                stateListener.onCameraFailure();
            }
        }

        @Override
        public void onCameraClosed(CameraController controller) {
        }

        /**
         * On a ready camera the frame size goes to the tracking result, orientation and facing are
         * reported to the native context, and focus is rebuilt for this camera's supported modes.
         * The initial focus state is applied right away, before any frame arrives.
         */
        @Override
        public void onCameraReady(CameraController controller, CameraController.CameraFacing facing, int cameraWidth, int cameraHeight) {
            EngineThread engine = EngineThread.this;
            TrackingResult result = engine.trackingResult;
            result.frameWidth = cameraWidth;
            result.frameHeight = cameraHeight;

            Context context = engine.contextRef.get();
            if (context != null) {
                EngineThread.this.configureOrientation(context);
            }

            if (facing == CameraController.CameraFacing.FRONT) {
                Native.sc_recognition_context_report_camera_facing_direction(EngineThread.this.recognitionContext.a,
                        Native.SC_CAMERA_FACING_DIRECTION_FRONT_get());
            } else {
                Native.sc_recognition_context_report_camera_facing_direction(EngineThread.this.recognitionContext.a,
                        Native.SC_CAMERA_FACING_DIRECTION_BACK_get());
            }

            EngineThread.this.configureFocus(EngineThread.this.currentSettings);
            CameraState state = EngineThread.this.focusStateMachine.computeState(
                    EngineThread.this.cameraController.isFocusSupported() && !EngineThread.this.cameraConfig.focusDisabled);
            EngineThread.this.cameraController.applyState(state);
        }
    }
}

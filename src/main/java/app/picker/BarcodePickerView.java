/*
 * Draws a barcode picker's overlay layer over the camera preview: a viewfinder layer, a barcode
 * overlay and an animation overlay, along with torch and camera-switch buttons. Camera and engine
 * callbacks (onFrameProcessed, onCameraOpened, onCameraClosed, torch availability) do not change
 * view state directly; they post messages to UiHandler, which updates fields and calls
 * handleFrameResult or updateTransforms. Two matrices link normalized landscape frame space and
 * view pixels: overlays are drawn through one, and touches are mapped back through the other to
 * send focus points to the engine. setGuiStyle swaps the viewfinder and overlay implementations
 * and hands tracked overlays to the engine.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.n_2;

import barcode.Barcode;

import button.CameraSwitchButton;
import button.TorchButton;

import app.callback.PairConsumer;

import app.camera.CameraController;
import app.camera.CameraEventListener;

import com.scandit.recognition.Native;

import device.CameraInfo;

import display.DisplayUtils;

import engine.BaseScanView;
import engine.EngineThread;
import engine.TrackingResult;

import geometry.ScanRect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import overlay.DecodedOverlay;
import overlay.Overlay;
import overlay.TrackedBarcodeOverlay;
import overlay.TrackingAnimationOverlay;

import app.scanner.ScanSettings;

import util.RectUtils;

import viewfinder.DefaultViewfinderLayer;
import viewfinder.LaserViewfinderLayer;
import viewfinder.ViewfinderLayer;

/**
 * A view which draws the viewfinder and the barcode overlays of a Barcode Picker and holds the
 * torch and camera switch buttons for user interaction.
 */
@SuppressLint("ViewConstructor")
public class BarcodePickerView extends BaseScanView implements CameraEventListener
{
    /**
     * Current viewfinder/overlay mode; setGuiStyle handles 0 to 4. It starts at 0, so a first
     * setGuiStyle(0) returns early and does not rebuild anything.
     */
    public int guiStyle;

    //Section of the camera preview that is shown
    public RectF previewSection = new RectF(0.0F, 0.0F, 1.0F, 1.0F);

    //Decides whether the video preview should be mirrored
    public boolean mirrored = false;
    /**
     * Read from the native scanner settings; when set, updateTransforms flips overlays about the
     * view height.
     */
    public boolean mirrorPreviewVertically = false;
    /**
     * Taken from the settings property map and passed to both tracking overlays that style 3
     * creates.
     */
    public boolean disableTrackingAnimations = false;

    //Transforms between landscape camera frame coordinates and view coordinates,
    //used to draw the overlays and to map touch events
    public final Matrix landscapeToViewTransform = new Matrix();
    /**
     * Built from the margins, view size and rotation only, and it ends in the unit square rather
     * than in frame pixels; onTouchEvent uses it for focus points.
     */
    public final Matrix viewToLandscapeTransform = new Matrix();

    //Width and height of the camera's preview
    public int previewWidth = 0;
    /**
     * Both sizes stay 0 until the first frame message, and updateTransforms leaves the matrices as
     * identity while either one is 0.
     */
    public int previewHeight = 0;

    /**
     * Starts at -1, so the first frame always posts message 8. Its value is passed to
     * updateTransforms as the rotation angle in degrees.
     */
    public int scanOrientation = -1;
    /**
     * False only in style 2. handleFrameResult still plays feedback then, but returns before
     * changing any visuals.
     */
    public boolean overlayEnabled;
    public boolean logoVisible;
    public int verticalMargin;
    public int horizontalMargin;
    /**
     * Stored so that onLayout can reapply it on every layout pass.
     */
    public int cameraSwitchVisibility;
    /**
     * Size the buttons were last laid out for; onLayout re-lays out the buttons only when the size
     * differs from this.
     */
    public int layoutWidth;
    public int layoutHeight;
    public boolean autoFocusOnTapEnabled;
    public String missingCameraPermissionInfoText;
    /**
     * Added to the camera's torch availability listener list on open and removed on close.
     */
    public PairConsumer<Integer> torchAvailabilityListener;
    /**
     * UiHandler; every callback in this class that changes view state goes through it.
     */
    public final Handler handler;
    public final EngineThread engine;
    public final boolean tabletLayout;
    /**
     * Applied to each new viewfinder in setGuiStyle. A RECOGNIZED entry also sets the barcode
     * overlay's paint color.
     */
    public final Map<ViewfinderColor, Integer> viewfinderColors;
    /**
     * Copied into each TrackedBarcodeOverlay built for style 3.
     */
    public final Map<Integer, Integer> trackingColors;
    /**
     * Either a DecodedOverlay or, in style 3, a TrackedBarcodeOverlay. It draws in landscape frame
     * space through landscapeToViewTransform.
     */
    public Overlay barcodeOverlay;
    public Overlay animationOverlay;
    public ViewfinderLayer viewfinder;
    public final TorchButton torchButton;
    public final CameraSwitchButton cameraSwitchButton;
    public final FeedbackPlayer feedback;
    public final PinchToZoomListener pinchToZoom;

    public BarcodePickerView(Context context, EngineThread engine, CameraInfo cameraInfo, boolean tabletLayout,
            ScanSettings settings) {
        super(context);
        overlayEnabled = true;
        logoVisible = true;
        verticalMargin = 0;
        horizontalMargin = 0;
        cameraSwitchVisibility = 0;
        layoutWidth = 0;
        layoutHeight = 0;
        autoFocusOnTapEnabled = true;
        missingCameraPermissionInfoText = "The Barcode Picker was unable to access the device's camera.\n\nGo to the App's Settings check that it has permission to use the camera.";
        torchAvailabilityListener = new TorchAvailabilityObserver(this);
        // previewSection must be set before any transform is built, because updateTransforms reads
        // it to choose the vertical offset.
        previewSection = getPreviewSection(settings);
        mirrorPreviewVertically = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.handle,
                "mirror_preview_vertically") > 0;
        // A raw map is used; a missing key gives false through the short circuit, and a present
        // key must hold a Boolean.
        Map properties = settings.properties;
        disableTrackingAnimations = properties.containsKey("disable_tracking_animations")
                && (Boolean) properties.get("disable_tracking_animations");
        handler = new UiHandler(this);
        this.engine = engine;
        this.tabletLayout = tabletLayout;
        viewfinderColors = new HashMap<>();
        trackingColors = new HashMap<>();
        barcodeOverlay = new DecodedOverlay(context);
        animationOverlay = new DecodedOverlay(context);
        viewfinder = new DefaultViewfinderLayer(context, tabletLayout, 0);
        // Both overlays stay hidden until a style is set or a barcode is recognized.
        barcodeOverlay.visible = false;
        animationOverlay.visible = false;
        Handler engineHandler = engine.handler;
        // Hands this view to the engine thread as the payload of message 34.
        engineHandler.sendMessage(engineHandler.obtainMessage(34, this));
        torchButton = new TorchButton(context, tabletLayout);
        torchButton.setOnClickListener(new TorchClickListener());
        // Width and height are still 0 here; onLayout repeats this once a real size differs from
        // layoutWidth/layoutHeight.
        torchButton.updateLayout(getWidth(), getHeight());
        addView(torchButton);
        cameraSwitchButton = new CameraSwitchButton(context, tabletLayout, cameraInfo.defaultFacing,
                cameraInfo.backCameraId >= 0 && cameraInfo.frontCameraId >= 0);
        cameraSwitchButton.setOnClickListener(new CameraSwitchClickListener());
        cameraSwitchButton.updateLayout(getWidth(), getHeight());
        addView(cameraSwitchButton);
        // Lets onDraw run for this container, which draws the viewfinder and overlays.
        setWillNotDraw(false);
        feedback = new FeedbackPlayer(context);
        pinchToZoom = new PinchToZoomListener(context, engine);
    }

    @Override
    public void onCameraOpened(CameraController camera, CameraController.Configuration configuration, int width,
            int height) {
        // Message 3 carries the frame size; UiHandler shows license notes, re-enables the switch
        // button, updates mirroring and loads sounds.
        handler.sendMessage(handler.obtainMessage(3, width, height));
        PairConsumer<Integer> listener = torchAvailabilityListener;
        n_2 torchAvailability = camera.torchAvailability;
        // Registration happens under the list's own lock. If the listener is already present, the
        // method returns without reporting; otherwise it is added and at once given the current
        // value as both old and new, so the torch button learns its state without waiting for a
        // change.
        synchronized ((ArrayList) torchAvailability.e_4) {
            for (PairConsumer registered : (ArrayList<PairConsumer>) torchAvailability.e_4) {
                if (registered == listener) {
                    return;
                }
            }
            ((ArrayList) torchAvailability.e_4).add(listener);
            // Report the current value to the newly registered listener
            Object value = torchAvailability.k;
            ((PairConsumer) listener).accept(value, value);
        }
    }

    @Override
    public void onCameraClosed(CameraController camera) {
        // Message 4 releases the sound pool on the UI side; the listener is removed so a closed
        // camera no longer posts torch updates here.
        handler.sendEmptyMessage(4);
        PairConsumer<Integer> listener = torchAvailabilityListener;
        n_2 torchAvailability = camera.torchAvailability;
        synchronized ((ArrayList) torchAvailability.e_4) {
            ((ArrayList) torchAvailability.e_4).remove(listener);
        }
    }

    @Override
    public void setTorchButtonRect(int left, int top, int width, int height) {
        torchButton.setRect(new ScanRect(left, top, width, height));
        torchButton.updateLayout(getWidth(), getHeight());
        relayout();
    }

    @Override
    public void setViewfinderDimension(float portraitWidth, float portraitHeight, float landscapeWidth,
            float landscapeHeight) {
        // New portrait and landscape rects are built from the current ones with the given sizes;
        // nothing is redrawn until the next invalidate.
        RectF portraitRect = RectUtils.withSize(viewfinder.portraitRect, portraitWidth, portraitHeight);
        ViewfinderLayer layer = viewfinder;
        layer.portraitRect = portraitRect;
        RectF landscapeRect = RectUtils.withSize(layer.landscapeRect, landscapeWidth, landscapeHeight);
        viewfinder.landscapeRect = landscapeRect;
    }

    @Override
    public void onFrameProcessed(TrackingResult result) {
        // Entries whose value is false are collected as new barcodes; entries marked true are
        // skipped.
        List<Barcode> newBarcodes = new ArrayList<>();
        for (Map.Entry<Barcode, Boolean> entry : result.barcodes.entrySet()) {
            if (!entry.getValue()) {
                newBarcodes.add(entry.getKey());
            }
        }
        // Clearing the engine's map means the same entries are not collected again on the next
        // call.
        result.barcodes.clear();
        if (!newBarcodes.isEmpty()) {
            // Message 2 is sent only when there are new barcodes, but message 0 below is posted
            // for every frame.
            handler.sendMessage(handler.obtainMessage(2, newBarcodes));
        }
        int orientation = result.orientation;
        // scanOrientation is written only on the UI thread by message 8, so several frames may
        // post 8 before the first one is handled.
        if (orientation != scanOrientation) {
            handler.sendMessage(handler.obtainMessage(8, orientation, 0));
        }
        // The native call returns 1 when object tracking is on.
        boolean trackingEnabled = Native.sc_object_tracker_is_enabled(result.objectTracker.handle) == 1;
        boolean newTracked = true;
        // newTracked is true only when the tracked list grew and the tracked objects hold more
        // barcodes than the growth. Example: trackedCount 2 and 5 tracked barcodes give a growth
        // of 3; 4 tracked objects yields true, 3 yields false. trackedCount becomes 5 in both
        // cases and stays unchanged when the list does not grow.
        if (result.getTrackedBarcodes().size() > result.trackedCount) {
            if (result.trackedObjects.getBarcodes().size()
                    <= result.getTrackedBarcodes().size() - result.trackedCount) {
                newTracked = false;
            }
            result.trackedCount = result.getTrackedBarcodes().size();
        } else {
            newTracked = false;
        }
        FrameResult frameResult = new FrameResult(newBarcodes, trackingEnabled, newTracked);
        // The preview size travels in arg1/arg2; UiHandler rebuilds the transforms when it
        // changes, then calls handleFrameResult.
        handler.sendMessage(handler.obtainMessage(0, result.previewWidth, result.previewHeight, frameResult));
    }

    @Override
    public void setPreviewMargins(int horizontal, int vertical) {
        // The new margins take effect only on the next updateTransforms call.
        horizontalMargin = horizontal;
        verticalMargin = vertical;
    }

    public Matrix getLandscapeToViewTransform() {
        return landscapeToViewTransform;
    }

    @Override
    public String getMissingCameraPermissionInfoText() {
        return missingCameraPermissionInfoText;
    }

    @Override
    public void applySettings(ScanSettings settings) {
        mirrorPreviewVertically = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.handle,
                "mirror_preview_vertically") > 0;
        previewSection = getPreviewSection(settings);
        // Message 12 rebuilds the transforms on the UI thread with the new values.
        handler.sendMessage(handler.obtainMessage(12));
    }

    public final RectF getPreviewSection(ScanSettings settings) {
        // Without the key, the whole frame (0,0)-(1,1) is used. A stored value is taken as a RectF
        // of fractions, since updateTransforms multiplies its top by the scaled height.
        if (!settings.properties.containsKey("preview_section")) {
            return new RectF(0.0F, 0.0F, 1.0F, 1.0F);
        }
        return (RectF) settings.properties.get("preview_section");
    }

    public final void relayout() {
        // Measures and lays out again at the current size with exact specs, so the buttons are
        // repositioned immediately instead of waiting for a layout request.
        measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Runs on the UI thread from message 0, with the first new barcode of that frame.
     */
    public void handleFrameResult(FrameResult result) {
        Barcode firstBarcode;
        // Without tracking, feedback plays only when the first new barcode is recognized; with
        // tracking, vibration and the tracking sound play only when newTracked is set.
        if (!result.trackingEnabled && (firstBarcode = result.firstBarcode) != null && firstBarcode.isRecognized()) {
            this.feedback.playScanFeedback();
        } else if (result.trackingEnabled && result.newTracked) {
            FeedbackPlayer feedback = this.feedback;
            if (feedback.vibrateEnabled) {
                feedback.vibrate();
            }
            // Ringer mode 2 is the normal (not silent, not vibrate) mode
            if (feedback.beepEnabled && feedback.soundPool != null && feedback.trackingSoundId != 0
                    && feedback.audioManager.getRingerMode() == 2) {
                // Full volume on both channels, priority 1, no loop, normal rate.
                feedback.soundPool.play(feedback.trackingSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
            }
        }
        // In style 2, feedback still plays above; only the visuals are skipped.
        if (!overlayEnabled) {
            return;
        }
        int style = guiStyle;
        // Style 1 keeps the viewfinder and hides the highlight; style 3 lets the tracking overlays
        // draw. Any other style hides the viewfinder on recognition, highlights the barcode and
        // then schedules a restore.
        if (style == 1) {
            this.viewfinder.viewfinderVisible = true;
            barcodeOverlay.visible = false;
        } else if (style == 3) {
            this.viewfinder.viewfinderVisible = false;
            barcodeOverlay.visible = true;
        } else {
            Barcode recognized = result.firstBarcode;
            if (recognized != null && recognized.isRecognized()) {
                ViewfinderLayer layer = this.viewfinder;
                layer.viewfinderVisible = false;
                // The logo stays visible after recognition only in style 4.
                layer.logoVisible = logoVisible && guiStyle == 4;
                String model = Build.MODEL;
                // On these two device models no highlight is shown, but the viewfinder is still
                // hidden and the restore is still scheduled.
                if (!model.equals("Glass 2 (OEM)") && !model.equals("S1000")) {
                    Overlay overlay = barcodeOverlay;
                    overlay.visible = true;
                    overlay.setLocation(result.firstBarcode.getLocation());
                }
                // Restore the viewfinder after a second
                handler.removeMessages(1);
                // The pending restore is removed first, so every new recognition restarts the
                // one-second wait.
                handler.sendEmptyMessageDelayed(1, 1000L);
            }
        }
        invalidate();
    }

    /**
     * The forward chain maps frame pixels to the unit square, mirrors horizontally if needed,
     * rotates about the centre, scales to the area inside the margins, and then offsets. Example:
     * a 1280x720 preview, a 1080x1920 view, no margins and rotation 90 send (1280,0) to (1,0),
     * then (1,1), then (1080,1920).
     */
    public final void updateTransforms(int rotation, int width, int height, int previewWidth, int previewHeight) {
        landscapeToViewTransform.reset();
        viewToLandscapeTransform.reset();
        // If either preview size is 0, both matrices stay identity, which also avoids dividing by
        // zero.
        if (previewWidth != 0 && previewHeight != 0) {
            float scaledWidth = width - horizontalMargin * 2;
            float scaledHeight = height - verticalMargin * 2;
            landscapeToViewTransform.postScale(1.0F / previewWidth, 1.0F / previewHeight);
            if (mirrored) {
                landscapeToViewTransform.postScale(-1.0F, 1.0F, 0.5F, 0.5F);
            }
            landscapeToViewTransform.postRotate(rotation, 0.5F, 0.5F);
            landscapeToViewTransform.postScale(scaledWidth, scaledHeight);
            // For a vertically cropped section, the cropped-off top part is shifted above the view
            // instead of applying the vertical margin. Example: top 0.25 with a scaled height of
            // 1920 moves everything up by 480.
            if (previewSection.height() < 1.0F) {
                Log.i("CASE_SCAN_OVERLAY",
                        new StringBuilder("Scan overlay transformation, mPreviewSection = ")
                                .append(previewSection).toString());
                landscapeToViewTransform.postTranslate(horizontalMargin, -previewSection.top * scaledHeight);
            } else {
                landscapeToViewTransform.postTranslate(horizontalMargin, verticalMargin);
            }
            if (mirrorPreviewVertically) {
                landscapeToViewTransform.postScale(1.0F, -1.0F);
                // The flip followed by a shift of height maps each y to height - y.
                landscapeToViewTransform.postTranslate(0.0F, height);
            }
            // Removes the margins, normalizes to the unit square and rotates back by 360 -
            // rotation, so touch points come out in 0..1 coordinates.
            viewToLandscapeTransform.postTranslate(-horizontalMargin, -verticalMargin);
            viewToLandscapeTransform.postScale(1.0F / scaledWidth, 1.0F / scaledHeight);
            viewToLandscapeTransform.postRotate(360 - rotation, 0.5F, 0.5F);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        ViewfinderLayer layer = this.viewfinder;
        // The viewfinder and logo are drawn in plain view pixels, before the frame transform is
        // applied.
        Rect rect = layer.getViewfinderRect();
        if (layer.logoVisible) {
            layer.logo.draw(layer.context, canvas, layer.width, layer.height, rect);
        }
        if (layer.viewfinderVisible) {
            layer.drawViewfinder(layer.context, canvas, rect);
        }
        // Only the overlays draw under the landscape-to-view matrix; restore keeps it from
        // affecting anything drawn later.
        canvas.save();
        canvas.concat(landscapeToViewTransform);
        Overlay overlay = barcodeOverlay;
        if (overlay.visible) {
            overlay.draw(canvas);
        }
        Overlay animation = animationOverlay;
        if (animation.visible) {
            animation.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplied on each layout so that the stored visibility holds after the button is laid
        // out again.
        cameraSwitchButton.setVisibilityIfAvailable(cameraSwitchVisibility);
        if (layoutHeight != getHeight() || layoutWidth != getWidth()) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();
            torchButton.updateLayout(getWidth(), getHeight());
            cameraSwitchButton.updateLayout(getWidth(), getHeight());
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        ViewfinderLayer layer = this.viewfinder;
        layer.width = width;
        layer.height = height;
        // Uses the display rotation here, while the message handlers pass scanOrientation;
        // whichever runs last decides the matrices.
        updateTransforms(DisplayUtils.getRotation(getContext()), width, height, previewWidth, previewHeight);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View coordinates are mapped, matching the space the transforms were built for.
        float[] point = {event.getX(), event.getY()};
        viewToLandscapeTransform.mapPoints(point);
        // A short tap focuses the camera on the tapped point
        if (autoFocusOnTapEnabled && event.getAction() == MotionEvent.ACTION_UP
                && event.getEventTime() - event.getDownTime() < 100L) {
            // Taps held 100 ms or longer, and all moves, skip focusing.
            PointF focusPoint = new PointF(point[0], point[1]);
            Handler engineHandler = engine.handler;
            // Put at the front of the engine's queue so the focus request goes ahead of work
            // already queued; its payload is in unit coordinates.
            engineHandler.sendMessageAtFrontOfQueue(engineHandler.obtainMessage(22, focusPoint));
            // Reports the tap as a click through the base implementation.
            super.performClick();
        }
        PinchToZoomListener pinchToZoom = this.pinchToZoom;
        // The pinch detector receives every event, whether or not a tap was detected.
        if (pinchToZoom.enabled) {
            pinchToZoom.detector.onTouchEvent(event);
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public void setAutoFocusOnTapEnabled(boolean enabled) {
        autoFocusOnTapEnabled = enabled;
    }

    @Override
    public void setBeepEnabled(boolean enabled) {
        feedback.beepEnabled = enabled;
    }

    @Override
    public void setCameraSwitchBackContentDescription(String description) {
        cameraSwitchButton.setContentDescriptionWhenBack(description);
    }

    @Override
    public void setCameraSwitchFrontContentDescription(String description) {
        cameraSwitchButton.setContentDescriptionWhenFront(description);
    }

    @Override
    public void setCameraSwitchVisibility(int visibility) {
        // On this one device model the value is forced to 0.
        if (Build.MODEL.equals("GT-P1000")) {
            visibility = 0;
        }
        cameraSwitchVisibility = visibility;
        cameraSwitchButton.setVisibilityIfAvailable(visibility);
        relayout();
        invalidate();
    }

    public void setFailedScanSoundResource(int resource) {
        FeedbackPlayer feedback = this.feedback;
        Context context = getContext();
        feedback.failedScanSoundResource = resource;
        // The resource id is stored along with the loaded sound id, which is 0 after message 4
        // releases the pool.
        feedback.failedScanSoundId = feedback.loadSound(context, resource);
    }

    @Override
    public void setGuiStyle(int style) {
        // Setting the current style again does nothing.
        if (guiStyle == style) {
            return;
        }
        // Drops a pending viewfinder restore so that it cannot act on the layers built below.
        handler.removeMessages(1);
        Overlay overlay = barcodeOverlay;
        // A tracked overlay is handed back to the engine with message 44 and replaced by a decoded
        // overlay before the new style is built; style 3 hands its new overlays over with message
        // 43.
        if (overlay instanceof TrackedBarcodeOverlay) {
            TrackedBarcodeOverlay tracked = (TrackedBarcodeOverlay) overlay;
            Handler engineHandler = engine.handler;
            engineHandler.sendMessage(engineHandler.obtainMessage(44, tracked));
            barcodeOverlay = new DecodedOverlay(getContext());
        }
        Overlay animation = animationOverlay;
        if (animation instanceof TrackedBarcodeOverlay) {
            TrackedBarcodeOverlay tracked = (TrackedBarcodeOverlay) animation;
            Handler engineHandler = engine.handler;
            engineHandler.sendMessage(engineHandler.obtainMessage(44, tracked));
            animationOverlay = new DecodedOverlay(getContext());
        }
        guiStyle = style;
        if (style == 1) {
            // Each new layer is built from the previous one, which is passed to its constructor.
            this.viewfinder = new LaserViewfinderLayer(getContext(), tabletLayout, this.viewfinder, style);
            this.viewfinder.viewfinderVisible = true;
            overlayEnabled = true;
        } else if (style == 0) {
            this.viewfinder = new DefaultViewfinderLayer(getContext(), tabletLayout, this.viewfinder, style);
            // Style 0 always starts with fresh decoded overlays; other styles keep whichever
            // decoded overlays exist.
            barcodeOverlay = new DecodedOverlay(getContext());
            animationOverlay = new DecodedOverlay(getContext());
            this.viewfinder.viewfinderVisible = true;
            overlayEnabled = true;
        } else if (style == 2) {
            ViewfinderLayer layer = this.viewfinder = new DefaultViewfinderLayer(getContext(), tabletLayout,
                    this.viewfinder, style);
            // Style 2 turns off overlay handling in handleFrameResult and hides the viewfinder.
            overlayEnabled = false;
            layer.viewfinderVisible = false;
        } else if (style == 3) {
            this.viewfinder = new DefaultViewfinderLayer(getContext(), tabletLayout, this.viewfinder, style);
            TrackedBarcodeOverlay tracked = new TrackedBarcodeOverlay(getContext(), disableTrackingAnimations);
            Map<Integer, Integer> trackingColors = this.trackingColors;
            tracked.colors.putAll(trackingColors);
            Handler engineHandler = engine.handler;
            engineHandler.sendMessage(engineHandler.obtainMessage(43, tracked));
            barcodeOverlay = tracked;
            TrackingAnimationOverlay trackingAnimation = new TrackingAnimationOverlay(getContext(), this,
                    disableTrackingAnimations);
            Handler animationHandler = engine.handler;
            animationHandler.sendMessage(animationHandler.obtainMessage(43, trackingAnimation));
            animationOverlay = trackingAnimation;
            // Style 3 hides the viewfinder; the tracked overlays draw the barcodes instead.
            this.viewfinder.viewfinderVisible = false;
            overlayEnabled = true;
        } else if (style == 4) {
            ViewfinderLayer layer = this.viewfinder = new DefaultViewfinderLayer(getContext(), tabletLayout,
                    this.viewfinder, style);
            overlayEnabled = true;
            layer.viewfinderVisible = false;
        }
        // The view size is copied because a newly built layer has not seen onSizeChanged. A style
        // outside 0 to 4 keeps the old layer but still updates guiStyle.
        ViewfinderLayer layer = this.viewfinder;
        int width = getWidth();
        int height = getHeight();
        layer.width = width;
        layer.height = height;
        ViewfinderLayer current = this.viewfinder;
        current.logoVisible = logoVisible;
        current.setColors(this.viewfinderColors);
        Map<ViewfinderColor, Integer> viewfinderColors = this.viewfinderColors;
        ViewfinderColor recognized = ViewfinderColor.RECOGNIZED;
        // The RECOGNIZED color, when set, also applies to the barcode overlay's paint.
        if (viewfinderColors.containsKey(recognized)) {
            Overlay target = barcodeOverlay;
            int color = this.viewfinderColors.get(recognized).intValue();
            target.paint.setColor(color);
        }
        // Every style ends with the barcode overlay shown and the animation overlay hidden.
        barcodeOverlay.visible = true;
        animationOverlay.visible = false;
        invalidate();
    }

    @Override
    public void setMissingCameraPermissionInfoText(String text) {
        missingCameraPermissionInfoText = text;
    }

    @Override
    public void setPinchToZoomEnabled(boolean enabled) {
        pinchToZoom.enabled = enabled;
    }

    @Override
    public void setScanSoundResource(int resource) {
        FeedbackPlayer feedback = this.feedback;
        Context context = getContext();
        feedback.scanSoundResource = resource;
        feedback.scanSoundId = feedback.loadSound(context, resource);
    }

    @Override
    public void setScanningActive(boolean active) {
        // On the main looper, the state is applied at once; from any other thread, message 7 calls
        // this method again on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            viewfinder.scanningActive = active;
            barcodeOverlay.setActive(active);
            animationOverlay.setActive(true);
            invalidate();
        } else {
            handler.sendMessage(handler.obtainMessage(7, Boolean.valueOf(active)));
        }
    }

    @Override
    public void setTorchEnabled(boolean enabled) {
        torchButton.setVisibleIfTorchAvailable(enabled);
        relayout();
    }

    @Override
    public void setTorchOffContentDescription(String description) {
        torchButton.setContentDescriptionWhenOff(description);
    }

    @Override
    public void setTorchOffImage(Bitmap bitmap) {
        Log.w("ScanditSDK",
                "The function 'setTorchOffImage(Bitmap)' is deprecated. Use setTorchOffImage(Bitmap,Bitmap) instead.");
        // The single bitmap serves as both the normal and the pressed image.
        torchButton.setImage("off", bitmap);
        torchButton.setImage("off_pressed", bitmap);
    }

    @Override
    public void setTorchOnContentDescription(String description) {
        torchButton.setContentDescriptionWhenOn(description);
    }

    @Override
    public void setTorchOnImage(Bitmap bitmap) {
        Log.w("ScanditSDK",
                "The function 'setTorchOnImage(Bitmap)' is deprecated. Use setTorchOnImage(Bitmap,Bitmap) instead.");
        torchButton.setImage("on", bitmap);
        torchButton.setImage("on_pressed", bitmap);
    }

    @Override
    public void setVibrateEnabled(boolean enabled) {
        feedback.vibrateEnabled = enabled;
    }

    @Override
    public void setViewfinderCenter(PointF center) {
        ViewfinderLayer layer = this.viewfinder;
        // Both the portrait and the landscape rects are moved to the same center.
        layer.portraitRect = RectUtils.withCenter(layer.portraitRect, center);
        ViewfinderLayer current = this.viewfinder;
        current.landscapeRect = RectUtils.withCenter(current.landscapeRect, center);
        invalidate();
    }

    public void setViewfinderCornerRadius(int radius) {
        viewfinder.setCornerRadius(radius);
        invalidate();
    }

    public void setViewfinderDecodedLineWidth(int width) {
        Overlay overlay = barcodeOverlay;
        // Only a DecodedOverlay's stroke width changes, converted from dp to px; with a tracked
        // overlay in place, the call does nothing.
        if (overlay instanceof DecodedOverlay) {
            Overlay decoded = (DecodedOverlay) overlay;
            decoded.paint.setStrokeWidth(DisplayUtils.dpToPx(decoded.context, width));
            invalidate();
        }
    }

    public void setViewfinderLineWidth(int width) {
        viewfinder.setLineWidth(width);
        invalidate();
    }

    @Override
    public void onTextRecognized(String text) {}

    @Override
    public void setTextRecognitionSwitchVisible(boolean visible) {}

    /**
     * Carries only the first new barcode of a frame, or null when there was none, plus the two
     * tracking flags.
     */
    public class FrameResult {
        public Barcode firstBarcode;
        public boolean trackingEnabled;
        public boolean newTracked;

        public FrameResult(List<Barcode> barcodes, boolean trackingEnabled, boolean newTracked) {
            firstBarcode = barcodes.isEmpty() ? null : barcodes.get(0);
            this.trackingEnabled = trackingEnabled;
            this.newTracked = newTracked;
        }
    }

    public final class CameraSwitchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Facing 1 switches to 0 and any other value switches to 1. The button stays disabled
            // until message 3 (camera opened) re-enables it.
            if (BarcodePickerView.this.engine.getCameraFacing() == 1) {
                BarcodePickerView.this.cameraSwitchButton.setEnabled(false);
                BarcodePickerView.this.engine.switchCamera(0);
            } else {
                BarcodePickerView.this.cameraSwitchButton.setEnabled(false);
                BarcodePickerView.this.engine.switchCamera(1);
            }
        }
    }

    public final class TorchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With no camera, the state counts as 0 and the click does nothing; only states 1 and
            // 2 send message 23 to the engine.
            CameraController camera = BarcodePickerView.this.engine.camera;
            int torchState;
            if (camera == null) {
                torchState = 0;
            } else {
                torchState = camera.getTorchState();
            }
            if (torchState == 1) {
                BarcodePickerView.this.torchButton.setState("on");
                Handler engineHandler = BarcodePickerView.this.engine.handler;
                engineHandler.sendMessage(engineHandler.obtainMessage(23, Boolean.TRUE));
            } else if (torchState == 2) {
                BarcodePickerView.this.torchButton.setState("off");
                Handler engineHandler = BarcodePickerView.this.engine.handler;
                engineHandler.sendMessage(engineHandler.obtainMessage(23, Boolean.FALSE));
            }
        }
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep the view alive; messages
     * that arrive after the view is collected are dropped. It is bound to the looper of the thread
     * that builds the view.
     */
    public static final class UiHandler extends Handler {
        public WeakReference<BarcodePickerView> view;

        public UiHandler(BarcodePickerView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            BarcodePickerView view = this.view.get();
            if (view == null) {
                return;
            }
            int what = message.what;
            switch (what) {
                case 0:
                    {
                        int width = message.arg1;
                        // Transforms are rebuilt only when the preview size actually changes.
                        if (width != view.previewWidth || message.arg2 != view.previewHeight) {
                            view.previewWidth = width;
                            view.previewHeight = message.arg2;
                            view.updateTransforms(view.scanOrientation, view.getWidth(), view.getHeight(),
                                    view.previewWidth, view.previewHeight);
                        }
                        view.handleFrameResult((FrameResult) message.obj);
                        break;
                    }
                case 1:
                    {
                        view.barcodeOverlay.visible = false;
                        ViewfinderLayer layer = view.viewfinder;
                        // The viewfinder returns only when overlays are enabled and the style is
                        // not 4.
                        layer.viewfinderVisible = view.overlayEnabled && view.guiStyle != 4;
                        layer.logoVisible = view.logoVisible;
                        view.invalidate();
                        break;
                    }
                case 3:
                    {
                        EngineThread engine = view.engine;
                        if (engine != null) {
                            // Native feature flags choose which one of the two notes is shown, if
                            // any.
                            if (Native.sc_recognition_context_has_feature(engine.recognitionContext.handle,
                                    Native.SC_SDK_FEATURE_SHOW_MUST_GO_ONLINE_MESSAGE_get()) != 0) {
                                Toast.makeText(view.getContext(),
                                        "Note: The scanner needs an Internet connection to continue working. Please re-connect your device to the Internet as soon as possible.",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                EngineThread current = view.engine;
                                if (Native.sc_license_name().equals("Test")
                                        || Native.sc_recognition_context_has_feature(current.recognitionContext.handle,
                                        Native.SC_SDK_FEATURE_SHOW_TEST_LICENSE_MESSAGE_get()) != 0) {
                                    Toast.makeText(view.getContext(),
                                            "Note: Scandit Test License will not work if device is offline.",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        view.cameraSwitchButton.setEnabled(true);
                        view.cameraSwitchButton.setCameraFacingDirection(view.engine.getCameraFacing());
                        // The transforms are rebuilt with the frame size from message 3 when
                        // switching to or from facing 1 changes the mirroring.
                        boolean mirrored = view.engine.getCameraFacing() == 1;
                        if (mirrored != view.mirrored) {
                            view.mirrored = mirrored;
                            view.updateTransforms(view.scanOrientation, view.getWidth(), view.getHeight(),
                                    message.arg1, message.arg2);
                        }
                        // Sounds are loaded on every camera open and released in message 4.
                        view.feedback.loadSounds(view.getContext());
                        view.invalidate();
                        break;
                    }
                case 4:
                    {
                        view.invalidate();
                        FeedbackPlayer feedback = view.feedback;
                        // Zeroed ids make the tracking sound check in handleFrameResult skip
                        // playing until the sounds are loaded again.
                        feedback.scanSoundId = 0;
                        feedback.failedScanSoundId = 0;
                        feedback.trackingSoundId = 0;
                        SoundPool soundPool = feedback.soundPool;
                        if (soundPool != null) {
                            soundPool.release();
                            feedback.soundPool = null;
                        }
                        break;
                    }
                case 6:
                    view.invalidate();
                    break;
                case 7:
                    // Re-enters setScanningActive, which is now on the main looper.
                    view.setScanningActive((Boolean) message.obj);
                    break;
                case 8:
                    // The new orientation is stored before the rebuild, since updateTransforms
                    // reads it as the rotation.
                    view.scanOrientation = message.arg1;
                    view.updateTransforms(view.scanOrientation, view.getWidth(), view.getHeight(),
                            view.previewWidth, view.previewHeight);
                    break;
                case 9:
                    {
                        // The state is only logged.
                        Log.i("ScanditSDK", String.format("UPDATE_OCR_STATE: %d", Integer.valueOf(message.arg1)));
                        break;
                    }
                case 10:
                    view.feedback.playScanFeedback();
                    break;
                case 11:
                    // arg2 holds the new availability value.
                    view.torchButton.setTorchAvailability(message.arg2);
                    view.relayout();
                    break;
                case 12:
                    // Rebuilds the transforms after applySettings has changed the mirroring or the
                    // preview section.
                    view.updateTransforms(view.scanOrientation, view.getWidth(), view.getHeight(),
                            view.previewWidth, view.previewHeight);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the view weakly so that the camera's listener list does not keep it alive. It turns
     * each change into message 11, with the old and new values cast to Integer as its arguments.
     */
    public static class TorchAvailabilityObserver implements PairConsumer {
        public WeakReference<BarcodePickerView> view;

        public TorchAvailabilityObserver(BarcodePickerView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void accept(Object oldValue, Object newValue) {
            Integer previous = (Integer) oldValue;
            Integer current = (Integer) newValue;
            BarcodePickerView view = this.view.get();
            if (view != null) {
                Handler handler = view.handler;
                handler.sendMessage(handler.obtainMessage(11, previous.intValue(), current.intValue()));
            }
        }
    }

    /**
     * Keys for viewfinderColors; RECOGNIZED also colors the barcode overlay.
     */
    public enum ViewfinderColor {
        DEFAULT,
        RECOGNIZED
    }
}

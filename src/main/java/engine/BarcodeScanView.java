/*
 * Builds a camera scanning screen and drives a shared engine thread from it. The constructor picks
 * a per-device camera settings profile from the device model, queues a configuration on the engine
 * handler, creates the overlay, a hidden message view and a camera preview, and stacks them in the
 * container. Camera callbacks record the preview size and post message 0 to a main-looper handler,
 * which calls updateLayout to fit the preview and set the overlay margins. Engine events go
 * through CameraEventHandler, which swaps between overlay and message view, while setters, pause,
 * resume and stop send listeners and commands to the engine as coded handler messages.
 */
package engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.scandit.recognition.Native;

import androidx.navigation.j_2;

import barcode.RecognitionException;
import app.camera.CameraController;
import app.camera.CameraPreview;
import camera.CameraStateCallback;
import app.camera.FrameData;
import camera.LegacyCameraPreview;
import devices.CameraSettings;
import camera.settings.DefaultFpsCameraSettings;
import camera.settings.Fps7000CameraSettings;
import camera.settings.FpsCameraSettings;
import camera.settings.FpsClampCameraSettings;
import devices.GalaxyS6CameraSettings;
import camera.settings.GlassCameraSettings;
import camera.settings.GpuLocalizationFpsSettings;
import camera.settings.GpuLocalizationSettings;
import camera.settings.GpuLocalizationSharpSettings;
import camera.settings.MceCameraSettings;
import camera.settings.MinSharpnessCameraSettings;
import camera.settings.ModelCameraSettings;
import devices.OffsetCameraSettings;
import camera.settings.SamsungA530Settings;
import devices.SamsungG891Settings;
import camera.settings.SamsungG925Settings;
import camera.settings.SamsungG930Settings;
import camera.settings.SamsungG955Settings;
import camera.settings.SamsungG965Settings;
import camera.settings.SamsungN950Settings;
import camera.settings.SharpnessOffCameraSettings;
import camera.settings.SharpnessStringCameraSettings;
import devices.Sm365CameraSettings;
import display.DisplayUtils;
import frame.FrameStats;
import frame.ImageFrame;
import app.picker.BarcodePickerView;
import picker.LocationHighlightView;
import picker.MessageView;
import app.scanner.LicenseValidationListener;
import app.scanner.ProcessFrameListener;
import app.scanner.PropertyChangeListener;
import app.scanner.ScanListener;
import app.scanner.ScanOverlay;
import scanner.ScanResult;
import app.scanner.ScanSession;
import app.scanner.ScanSettings;
import scanner.ScannerInfo;
import text.TextRecognitionListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.CyclicBarrier;

/**
 * Scan view that places the camera preview, the scan overlay and a message view into a container layout.
 * Listeners and settings are forwarded to the shared engine thread.
 */
public class BarcodeScanView implements ScanView {

    /**
     * Handler bound to the main looper, so layout work posted from any thread runs on the UI
     * thread; it reads the scan view from obj and the preview width and height from arg1 and arg2.
     */
    public static class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Only code 0 is handled; any other code is dropped without effect.
            switch (message.what) {
                case 0: {
                    BarcodeScanView view = (BarcodeScanView) message.obj;
                    final int w = message.arg1;
                    final int h = message.arg2;
                    view.updateLayout(w, h);
                    break;
                }
            }
        }

    }

    /**
     * Adapts a ProcessFrameListener to the engine's FrameListener by passing on the frame's crop
     * data, or null when the frame has no crop rect, together with the frame size and tracking
     * results.
     */
    public static class FrameListenerAdapter implements FrameListener {

        public ProcessFrameListener listener;

        public FrameListenerAdapter(ProcessFrameListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFrame(ImageFrame frame, FrameStats stats, TrackingResult trackingResults) {
            ImageFrame.CropRectInfo info = frame.getCropRect();
            listener.onProcessFrame(info != null ? info.data : null, frame.getWidth(), frame.getHeight(), trackingResults);
        }

        /**
         * Equality and hash come from the wrapped listener, so two adapters around the same
         * listener are equal; a null listener would throw here, and setProcessFrameListener never
         * wraps null.
         */
        @Override
        public boolean equals(Object compare) {
            if (!(compare instanceof FrameListenerAdapter)) {
                return false;
            }
            FrameListenerAdapter compareAdapter = (FrameListenerAdapter) compare;
            return this.listener.equals(compareAdapter.listener);
        }

        @Override
        public int hashCode() {
            return this.listener.hashCode();
        }
    }

    /**
     * Camera preview callback that reaches the view only through a weak reference, so events
     * arriving after the view is collected do nothing. ready is true between camera open and
     * close, and size changes outside that window are ignored.
     */
    public static class CameraCallback implements CameraPreview.PreviewCallback {

        public WeakReference<BarcodeScanView> viewRef;
        public boolean ready = false;

        public CameraCallback(BarcodeScanView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onFrameSizeChanged(CameraPreview camera, int width, int height) {
            if (!ready) {
                return;
            }

            BarcodeScanView view = this.viewRef.get();

            if (view == null) {
                return;
            }

            // The engine gets a fresh context before the new size is stored. A message is posted
            // only when both sides are positive: 1280x720 posts code 0 with arg1 1280 and arg2
            // 720, while 0x720 is stored but posts nothing.
            view.scanThread.postContextUpdate(view.container.getContext());

            view.previewWidth = width;
            view.previewHeight = height;
            final int w = view.previewWidth;
            final int h = view.previewHeight;

            if (w > 0 && h > 0) {
                view.mainHandler.sendMessage(view.mainHandler.obtainMessage(0, w, h, view));
            }
        }

        @Override
        public void onCameraOpened(CameraPreview camera, int width, int height) {
            BarcodeScanView view = this.viewRef.get();

            if (view == null) {
                return;
            }

            // The preview becomes the engine's frame source and the context is refreshed before
            // ready is set, so size changes are forwarded only after this setup has been queued.
            view.scanThread.postFrame(view.camera);
            view.scanThread.postContextUpdate(view.container.getContext());
            ready = true;
        }

        @Override
        public void onCameraClosed(CameraPreview camera) {
            BarcodeScanView view = this.viewRef.get();

            if (view == null) {
                return;
            }

            // Cleared first so that size changes arriving during or after close are ignored.
            ready = false;

            // Only after stopScanning has set stopped does closing block: a two-party barrier is
            // queued with code 46 behind the messages stopScanning sent, await returns once a
            // second thread also awaits it, and only then is the engine's frame source cleared
            // with null.
            if (view.stopped) {
                // wait until the engine thread has handled the pending work
                CyclicBarrier barrier = new CyclicBarrier(2);
                view.scanThread.handler.sendMessage(view.scanThread.handler.obtainMessage(46, barrier));
                try {
                    barrier.await();
                } catch (Exception e) {
                    // continue releasing the camera even if waiting failed
                }
                view.scanThread.postFrame(null);
            }
        }
    }

    /**
     * Maps engine events onto the overlay and the message view. messageShown records whether the
     * message view is the visible one, so repeated status or permission messages swap visibility
     * only once, and a later result swaps back; applySettings resets the flag.
     */
    public static class CameraEventHandler implements CameraEventListener {

        public boolean messageShown = false;
        public WeakReference<BarcodeScanView> viewRef;

        public CameraEventHandler(BarcodeScanView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void showStatus(final RecognitionException status) {
            BarcodeScanView view = this.viewRef.get();
            if (view != null) {
                final BarcodeScanView finalView = view;
                // Visibility and text change on the main thread through post; the text is replaced
                // on every call, even when the message view is already showing.
                view.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!messageShown) {
                            finalView.overlayView.setVisibility(View.INVISIBLE);
                            finalView.messageView.setVisibility(View.VISIBLE);
                            messageShown = true;
                        }
                        finalView.messageView.setText(status);
                    }
                });
            }
        }

        @Override
        public void updateViewfinder(ScanSettings settings) {
            BarcodeScanView view = this.viewRef.get();
            if (view != null) {
                // Runs on the calling thread, unlike the visibility changes that are posted.
                view.overlayView.updateViewfinder(settings);
            }
        }

        @Override
        public void updateLayout() {
            BarcodeScanView view = this.viewRef.get();
            if (view != null) {
                // Rebuilds message 0 from the last stored preview size; unlike CameraCallback it
                // sends even when a size is 0, and updateLayout then does nothing.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = view;
                msg.arg1 = view.previewWidth;
                msg.arg2 = view.previewHeight;
                view.mainHandler.sendMessage(msg);
            }
        }

        @Override
        public void showMissingPermission() {
            BarcodeScanView view = this.viewRef.get();
            if (view != null) {
                final BarcodeScanView finalView = view;
                view.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!messageShown) {
                            finalView.overlayView.setVisibility(View.INVISIBLE);
                            finalView.messageView.setVisibility(View.VISIBLE);
                            messageShown = true;
                        }
                        finalView.messageView.setText(finalView.overlayView.getMissingCameraPermissionInfoText());
                    }
                });
            }
        }

        @Override
        public void setScanningState(int state) {
            BarcodeScanView view = this.viewRef.get();
            if (view != null) {
                // States 1 and 4 turn overlay scanning on and 0, 2 and 3 turn it off; any other
                // value leaves the overlay as it is.
                switch (state) {
                    case 0:
                    case 2:
                    case 3:
                        view.overlayView.setScanningActive(false);
                        break;
                    case 1:
                    case 4:
                        view.overlayView.setScanningActive(true);
                        break;
                }
            }
        }

        @Override
        public void showResult(ScanResult result) {
            BarcodeScanView view = this.viewRef.get();
            if (view != null) {
                // Only a shown message causes a swap back to the overlay. The flag is cleared at
                // once, before the posted swap runs, while the result itself goes to the overlay
                // on the calling thread and must be a TrackingResult or the cast throws.
                if (messageShown) {
                    final BarcodeScanView finalView = view;
                    view.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalView.messageView.setVisibility(View.INVISIBLE);
                            finalView.overlayView.setVisibility(View.VISIBLE);
                        }
                    });
                    messageShown = false;
                }
                view.overlayView.showResult((TrackingResult) result);
            }
        }
    }

    /**
     * Inner wrapper handed to the engine with code 34 during construction. On ready it stores the
     * preview size in the enclosing view and posts layout message 0 before forwarding; close and
     * error are only forwarded. A null delegate becomes a no-op callback, so forwarding needs no
     * null checks.
     */
    public class PreviewCallbackWrapper implements CameraStateCallback {

        public final CameraStateCallback delegate;

        public PreviewCallbackWrapper(CameraStateCallback delegate) {
            this.delegate = delegate == null ? new CameraStateCallback() {
                @Override
                public void onCameraReady(CameraController controller, CameraController.CameraFacing facing, int width, int height) {
                }

                @Override
                public void onCameraClosed(CameraController controller) {
                }

                @Override
                public void onCameraError(String error) {
                }
            } : delegate;
        }

        @Override
        public void onCameraReady(CameraController controller, CameraController.CameraFacing facing, int width, int height) {
            previewWidth = width;
            previewHeight = height;
            mainHandler.sendMessage(mainHandler.obtainMessage(0, width, height, BarcodeScanView.this));
            delegate.onCameraReady(controller, facing, width, height);
        }

        @Override
        public void onCameraClosed(CameraController controller) {
            delegate.onCameraClosed(controller);
        }

        @Override
        public void onCameraError(String error) {
            delegate.onCameraError(error);
        }
    }

    public final RelativeLayout container;
    /**
     * Shared engine thread; this strong reference keeps the static weak instance alive while the
     * view exists.
     */
    public EngineThread scanThread = null;
    public BaseScanView overlayView = null;
    public MessageView messageView = null;
    /**
     * Created on the main looper at construction, so posted layout work runs on the UI thread
     * whichever thread builds the view.
     */
    public MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    public ScanListener scanListener = null;
    public FrameListener frameListener = null;
    public PropertyChangeListener propertyChangeListener = null;
    public TextRecognitionListener textRecognitionListener = null;
    public LicenseValidationListener licenseValidationListener = null;

    public CameraPreview camera = null;
    public CameraCallback cameraCallback = null;
    public CameraEventHandler cameraEventListener = null;

    /**
     * Last preview size reported by the camera, 0 until one arrives; written from camera callbacks
     * and read on the main thread.
     */
    public int previewWidth = 0;
    public int previewHeight = 0;

    /**
     * Set only by stopScanning and never reset in this class; it makes camera close wait for the
     * engine.
     */
    public boolean stopped = false;

    /**
     * Constructor.
     *
     * @param context the context used to create the views.
     * @param request the request providing the settings, callbacks and an optional overlay.
     * @param container the layout the camera preview and the overlays are added to.
     */
    @SuppressLint("HardwareIds")
    public BarcodeScanView(Context context, j_2 request, RelativeLayout container) {

        int scannerLevel = ScannerInfo.level;
        // Exact model names plus one prefix; the result goes into config.flag and to the overlay
        // constructors.
        boolean badGPU = Build.MODEL.equals("GT-P1000") || Build.MODEL.equals("GT-P1010") ||
                Build.MODEL.equals("GT-S5360") || Build.MODEL.equals("GT-S5830") ||
                Build.MODEL.equals("GT-S5830i") || Build.MODEL.startsWith("GT-S6102") ||
                Build.MODEL.equals("YP-G70") || Build.MODEL.equals("MT27i");

        // Both static flags are on when the native property value is above 0; being static, they
        // affect every camera created later, including the preview choice below.
        CameraSettings.forceFocusMode = Native.sc_barcode_scanner_settings_get_property(((ScanSettings) request.n).nativeSettings.handle, "forceTextureView") > 0;
        CameraSettings.forceFps = Native.sc_barcode_scanner_settings_get_property(((ScanSettings) request.n).nativeSettings.handle, "forceSurfaceView") > 0;

        ScanConfig config = new ScanConfig();

        // A missing license key becomes an empty string, while the URL is passed on as is and may
        // be null.
        config.key = ScanSession.licenseKey.get() != null ? ScanSession.licenseKey.get() : "";
        config.value = ScanSession.licenseUrl.get();
        config.flag = badGPU;

        context.getPackageName();
        config.settings = new ScanSettings((ScanSettings) request.n);
        config.cacheDir = context.getNoBackupFilesDir();

        String model = Build.MODEL;
        // A String override_device_model property replaces Build.MODEL for profile selection.
        // Without it, and with svm2dBlockClassification on, five model patterns are mapped to an
        // internal profile name that later matches the ModelCameraSettings branch.
        Object val = config.settings.properties.get("override_device_model");

        if (val != null && val instanceof String) {
            model = (String) val;
        }
        else if (config.settings.svm2dBlockClassification) {
            // these devices use the phase autofocus profile with an initial trigger
            String fileDataCache = CameraSettings.normalizeModel(model);
            if (fileDataCache.startsWith("sm-a520") || fileDataCache.equals("ta-1054") || fileDataCache.equals("ta-1050") ||
                    fileDataCache.equals("ta-1043") || fileDataCache.startsWith("sm-g390")) {
                model = "scandit-phase_af-initial_trigger";
            }
        }
        // The first matching branch wins, so order matters: a name starting with "sm-g388" gets an
        // OffsetCameraSettings with -2 and one starting with "i9000" gets -1, and "404sc" is
        // caught by the sm-g925 branch before the fallback's sharpness list is checked.
        String scannerName = CameraSettings.normalizeModel(model);

        if (scannerName.equals("carbon mobile 5")) {
            config.scanListenerHolder = new MceCameraSettings(context);
        }
        else if (scannerName.startsWith("sm-t320")) {
            config.scanListenerHolder = new SharpnessOffCameraSettings(context);
        }
        else if (scannerName.startsWith("sm-t365")) {
            config.scanListenerHolder = new Sm365CameraSettings(context);
        }
        else if (scannerName.startsWith("sm-g388")) {
            config.scanListenerHolder = new OffsetCameraSettings(context, -2);
        }
        else if (scannerName.startsWith("i9000")) {
            config.scanListenerHolder = new OffsetCameraSettings(context, -1);
        }
        else if (CameraSettings.isSamsungGalaxyS6(scannerName)) {
            config.scanListenerHolder = new GalaxyS6CameraSettings(context);
        }
        else if (scannerName.startsWith("sm-g350")) {
            config.scanListenerHolder = new FpsClampCameraSettings(context);
        }
        else if (scannerName.startsWith("glass")) {
            config.scanListenerHolder = new GlassCameraSettings(context, scannerName);
        }
        else if (scannerName.equals("nexus 5") || scannerName.equals("nexus 6p")) {
            config.scanListenerHolder = new Fps7000CameraSettings(context);
        }
        else if (scannerName.startsWith("sm-a530") || scannerName.startsWith("sm-a730")) {
            config.scanListenerHolder = new SamsungA530Settings(context, scannerName);
        }
        else if (scannerName.startsWith("sm-g925") || scannerName.equals("404sc") ||
                scannerName.startsWith("sm-g928") || scannerName.startsWith("sm-g987")) {
            config.scanListenerHolder = new SamsungG925Settings(context, scannerName);
        }
        else if (CameraSettings.isSamsungG93x(scannerName)) {
            config.scanListenerHolder = new SamsungG930Settings(context, scannerName);
        }
        else if (scannerName.equals("sm-g891a")) {
            config.scanListenerHolder = new SamsungG891Settings(context, scannerName);
        }
        else if (CameraSettings.isSamsungG95x(scannerName)) {
            config.scanListenerHolder = new SamsungG955Settings(context, scannerName);
        }
        else if (scannerName.startsWith("sm-g960") || scannerName.startsWith("sm-g965")) {
            config.scanListenerHolder = new SamsungG965Settings(context, scannerName);
        }
        else if (scannerName.startsWith("sm-j3109") || scannerName.startsWith("sm-j320")) {
            config.scanListenerHolder = new GpuLocalizationSettings(context);
        }
        else if (scannerName.startsWith("gt-s536")) {
            config.scanListenerHolder = new GpuLocalizationFpsSettings(context);
        }
        else if (scannerName.startsWith("sm-n950")) {
            config.scanListenerHolder = new SamsungN950Settings(context, scannerName);
        }
        else if (scannerName.equals("m100")) {
            config.scanListenerHolder = new GpuLocalizationSharpSettings(context);
        }
        else if (scannerName.equals("moto g (4)") || scannerName.equals("motog3")) {
            config.scanListenerHolder = new SharpnessStringCameraSettings(context);
        }
        else if (scannerName.equals("scanpal eda50")) {
            config.scanListenerHolder = new DefaultFpsCameraSettings(context);
        }
        else if ("sla-l02".equals(scannerName) || "sla-l03".equals(scannerName) ||
            "sla-l22".equals(scannerName)) {
            config.scanListenerHolder = new FpsCameraSettings(context);
        }
        else if (scannerName.equals("scandit-phase_af") || scannerName.equals("scandit-phase_af-initial_trigger")) {
            config.scanListenerHolder = new ModelCameraSettings(context, scannerName);
        }
        else {
            // Fallback profile built from model lists: legacy focus for three names, trigger focus
            // on except for the listed names, focus areas always on, and a sharpness threshold of
            // -1 for the long list.
            MinSharpnessCameraSettings.MinSharpnessOptions opts = new MinSharpnessCameraSettings.MinSharpnessOptions();

            opts.legacyFocus = scannerName.equals("gt-p1000") || scannerName.equals("htc one x") ||
                scannerName.startsWith("sm-g355");

            opts.triggerFocus = !(scannerName.equals("501so") || scannerName.equals("e6603") ||
                scannerName.equals("e6653") || scannerName.equals("so-01h") || scannerName.equals("sov32") ||
                scannerName.equals("e5803") || scannerName.equals("e5823") || scannerName.equals("so-02h") ||
                scannerName.equals("e6853") || scannerName.equals("so-03h") || scannerName.equals("e6833") ||
                scannerName.equals("e6883") || scannerName.equals("e6633") || scannerName.equals("e6683"));

            opts.useFocusAreas = true;

            if (scannerName.equals("sgh-t999") || scannerName.equals("sch-i535") || scannerName.equals("sph-l710t") ||
                scannerName.equals("sgh-i748") || scannerName.equals("gravity") || scannerName.equals("sch-l710") ||
                scannerName.equals("sph-l710") || scannerName.equals("sc-06d") || scannerName.equals("gravityquad") ||
                scannerName.equals("shv-e210s") || scannerName.equals("sch-r530m") || scannerName.equals("gt-i9300t") ||
                scannerName.equals("shv-e210k") || scannerName.equals("gt-i9300") || scannerName.equals("sch-s968c") ||
                scannerName.equals("gt-i9305") || scannerName.equals("sgh-t999n") || scannerName.equals("shv-e210l") ||
                scannerName.equals("sch-i939") || scannerName.equals("sgh-t999v") || scannerName.equals("sch-r530c") ||
                scannerName.equals("sc-03e") || scannerName.equals("sch-s960l") || scannerName.equals("sgh-t999l") ||
                scannerName.equals("sch-r530u") || scannerName.equals("sgh-i747m") || scannerName.equals("gt-i9308") ||
                scannerName.equals("gt-i9305t") || scannerName.equals("sch-i939d") || scannerName.equals("sch-r530x") ||
                scannerName.equals("sgh-i747") || scannerName.equals("shw-m440s") || scannerName.equals("sch-i535pp") ||
                scannerName.equals("gt-i9305n") || scannerName.equals("gt-i9500") || scannerName.equals("gt-i9502") ||
                scannerName.equals("gt-i9505") || scannerName.equals("sc-04e") || scannerName.equals("sch-i545") ||
                scannerName.equals("sch-i959") || scannerName.equals("sch-r970") || scannerName.equals("sgh-i337") ||
                scannerName.equals("sgh-m919") || scannerName.equals("shv-e300k") || scannerName.equals("shv-e300s") ||
                scannerName.equals("sph-l720") || CameraSettings.isSamsungGalaxyS6(scannerName) || scannerName.startsWith("sm-g920") ||
                scannerName.equals("scv31") || scannerName.equals("404sc") || scannerName.equals("sm-g890a")) {

                opts.sharpnessThreshold = -1.00f;
            }

            opts.customMetering = !CameraSettings.isSamsungJ5(scannerName) && !scannerName.equals("nexus 4") && !scannerName.startsWith("sm-n920");

            opts.j5Workaround = CameraSettings.isSamsungJ5(scannerName);

            opts.exposureWorkaround = scannerName.equals("mha-l29");

            opts.scannerDevice = scannerName.equals("xp8800") || scannerName.equals("ct60");

            // These two checks run last, so the internal continuous profile names override the
            // trigger focus and custom metering values set above.
            if (scannerName.startsWith("scandit-default-continuous")) {
                opts.triggerFocus = false;
            }

            if (scannerName.equals("scandit-default-continuous-custom_metering_disabled")) {
                opts.customMetering = false;
            }

            config.scanListenerHolder = new MinSharpnessCameraSettings(context, opts);
        }

        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The context is held weakly so the config does not keep it alive.
        config.contextRef = new WeakReference<>(context);
        // The profile adjusts the settings before the config is queued to the engine below, so the
        // engine thread never sees unadjusted settings.
        config.scanListenerHolder.configureScanner(config.settings);

        // The engine thread is shared through a static weak reference: an existing instance is
        // reused while something still holds it strongly, otherwise a new one is created and
        // registered.
        EngineThread scanThread = EngineThread.instanceRef != null ? EngineThread.instanceRef.get() : null;

        if (scanThread == null) {
            scanThread = new EngineThread();
            EngineThread.instanceRef = new WeakReference<>(scanThread);
        }

        this.scanThread = scanThread;
        this.container = container;
        // Pending frame messages are dropped first; the config (code 0) is queued before the
        // preview callback wrapper (code 34) on the same handler, so the engine handles the config
        // first.
        scanThread.cancelFrameMessages();
        scanThread.handler.sendMessage(scanThread.handler.obtainMessage(0, config));
        scanThread.requestReset();
        scanThread.handler.sendMessage(scanThread.handler.obtainMessage(34, new PreviewCallbackWrapper((CameraStateCallback) request.k)));

        // A native property value of exactly 1 selects the location-highlight overlay; otherwise
        // the request's own overlay is used when present, which must be a BaseScanView, else a new
        // picker view.
        if (Native.sc_barcode_scanner_settings_get_property(((ScanSettings) request.n).nativeSettings.handle, "location_highlighting_only") == 1) {
            overlayView = new LocationHighlightView(context, this.scanThread, config.scanListenerHolder, badGPU, (ScanSettings) request.n);
        }
        else {
            overlayView = request.e_4 != null ? (BaseScanView) request.e_4 :
                    new BarcodePickerView(context, this.scanThread, config.scanListenerHolder, badGPU, (ScanSettings) request.n);
        }

        // Starts hidden; CameraEventHandler makes it visible when a status or permission message
        // arrives.
        messageView = new MessageView(context);
        messageView.setVisibility(View.INVISIBLE);

        cameraEventListener = new CameraEventHandler(this);

        overlayView.setViewfinderCenter(config.settings.focusPoint);
        cameraCallback = new CameraCallback(this);

        // getCameraApi returning 1 maps to case 0 and 2 to case 1; any other value throws. In case
        // 0 FrameData is used when the profile's notCyanogenmod is set and forceFps is off, or
        // when forceFocusMode is on: notCyanogenmod true, forceFps true and forceFocusMode false
        // gives LegacyCameraPreview.
        switch(CameraController.getCameraApi((ScanSettings) request.n, config.scanListenerHolder) - 1) {
            case 0: {
                boolean preferLegacy = config.scanListenerHolder.notCyanogenmod && !CameraSettings.forceFps;
                if (preferLegacy || CameraSettings.forceFocusMode) {
                    camera = new FrameData(context, (ScanSettings) request.n, cameraCallback);
                }
                else {
                    camera = new LegacyCameraPreview(context, cameraCallback);
                }
                break;
            }
            case 1: {
                camera = new FrameData(context, (ScanSettings) request.n, cameraCallback);
                break;
            }
            default: {
                throw new RuntimeException("Unknown camera API version.");
            }
        }
        // Adding order sets drawing order: preview at the bottom, overlay above it, message view
        // on top. All start matching the parent until updateLayout resizes a SurfaceView preview.
        RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(camera.getView(), cameraParams);
        camera.startPreview();
        container.addView(overlayView, cameraParams);
        container.addView(messageView, cameraParams);
        container.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void pauseCamera(Runnable runnable) {
        // Pending frames are dropped before the command, code 4 with arg1 0, is queued with the
        // runnable.
        this.scanThread.cancelFrameMessages();
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(4, 0, 0, runnable));
        this.scanThread.requestReset();
    }

    @Override
    public void resumeCamera(Runnable runnable) {
        // Same sequence as pauseCamera, with arg1 4 in the code 4 message.
        this.scanThread.cancelFrameMessages();
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(4, 4, 0, runnable));
        this.scanThread.requestReset();
    }

    @Override
    public void stopScanning(boolean flush, Runnable runnable) {
        // Set first so that a camera close arriving from now on waits on the engine barrier before
        // clearing the frame source.
        this.stopped = true;

        // The current listeners are sent again under the codes their setters use, plus the camera
        // event handler with code 35, all before the stop command.
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(30, this.scanListener));
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(41, this.frameListener));
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(49, this.propertyChangeListener));
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(35, this.cameraEventListener));
        this.scanThread.cancelFrameMessages();

        // The flush flag selects arg1 2 and its absence arg1 1 for the code 4 command carrying the
        // runnable.
        if (!flush) {
            this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(4, 1, 0, runnable));
        }
        else {
            this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(4, 2, 0, runnable));
        }

        this.scanThread.requestReset();

        // The preview is posted as frame source again only while the camera is open, so a closed
        // camera is never handed to the engine here.
        if (this.cameraCallback.ready) {
            this.scanThread.postFrame(this.camera);
        }

        this.scanThread.postContextUpdate(this.container.getContext());
    }

    @Override
    public void applySettings(ScanSettings settings, Runnable doneCallback) {
        // The viewfinder center updates at once on the calling thread; the engine gets its
        // settings through the queue.
        this.overlayView.setViewfinderCenter(settings.focusPoint);

        ScanSettings settingsCopy = new ScanSettings(settings);
        // The done callback (code 51) is queued before the settings (code 36), and the camera is
        // reconfigured with the caller's object rather than with settingsCopy.
        if (doneCallback != null) {
            this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(51, doneCallback));
        }
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(36, settingsCopy));
        this.camera.configure(settings);

        // Only the flag is reset, not visibility, so the next status message swaps the views
        // again.
        this.cameraEventListener.messageShown = false;
    }

    @Override
    public ScanOverlay getOverlayView() {
        return this.overlayView;
    }

    @Override
    public void setAutoFocusOnTapEnabled(boolean enabled) {
        this.overlayView.setAutoFocusOnTapEnabled(enabled);
    }

    @Override
    public void setLicenseValidationListener(LicenseValidationListener listener) {
        // The old listener, possibly null, is sent with code 55 before the field is replaced and
        // the new one is sent with code 56; the property and text listener setters follow the same
        // order with their own codes.
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(55, this.licenseValidationListener));
        this.licenseValidationListener = listener;
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(56, this.licenseValidationListener));
    }

    @Override
    public void setOnScanListener(ScanListener listener) {
        this.scanListener = listener;
        // Unlike the other setters, no message for the previous listener is sent here.
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(30, this.scanListener));
    }

    @Override
    public void setPinchToZoomEnabled(boolean enabled) {
        this.overlayView.setPinchToZoomEnabled(enabled);
    }

    @Override
    public void setProcessFrameListener(ProcessFrameListener processFrameListener) {
        // The old adapter is sent with code 42 only when one exists; the new adapter, or null when
        // the listener is null, always goes out with code 41.
        if (this.frameListener != null) {
            this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(42, this.frameListener));
        }

        FrameListenerAdapter adapter = processFrameListener != null ? new FrameListenerAdapter(processFrameListener) : null;
        this.frameListener = adapter;
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(41, this.frameListener));
    }

    @Override
    public void setPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(50, this.propertyChangeListener));
        this.propertyChangeListener = propertyChangeListener;
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(49, this.propertyChangeListener));
    }

    @Override
    public void setTextRecognitionListener(TextRecognitionListener listener) {
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(52, this.textRecognitionListener));
        this.textRecognitionListener = listener;
        this.scanThread.handler.sendMessage(this.scanThread.handler.obtainMessage(53, this.textRecognitionListener));
    }

    /**
     * Runs on the main thread from message 0 and fits the preview into the container while keeping
     * its aspect ratio, shrinking the side that would overflow and padding it evenly on both
     * sides.
     */
    private void updateLayout(final int width, final int height) {
        // width == 0 || height == 0 indicates that the camera is not ready
        if (width != 0 && height != 0) {
            int w, h;
            float wf, hf, cw, ch;

            String model = Build.MODEL;
            // Two specific Build.MODEL values get width and height exchanged before the
            // orientation check below.
            if (model.equals("Glass 2 (OEM)")) {
                w = height;
                h = width;
            }
            else {
                w = width;
                h = height;
            }

            if (model.equals("S1000")) {
                int tmp = w;
                w = h;
                h = tmp;
            }

            int fitWidth, fitHeight;
            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();

            Point sh = DisplayUtils.getDisplaySize(container.getContext());
            int dispWidth = sh.x;
            int dispHeight = sh.y;

            // A taller-than-wide display means portrait, so the landscape preview size is swapped:
            // 1280x720 becomes w 720, h 1280.
            if (dispHeight > dispWidth) {
                int tmp = w;
                w = h;
                h = tmp;
            }

            wf = containerWidth;
            hf = containerHeight;
            cw = w;
            ch = h;
            // fit the preview into the container, keeping the scaled side a multiple of 8
            if (wf / cw < hf / ch) {
                w = w * containerHeight / h;
                h = containerHeight;
                fitWidth = w - w % 8;
                fitHeight = h;
            }
            else {
                h = h * containerWidth / w;
                fitHeight = h - h % 8;
                fitWidth = containerWidth;
            }

            int paddingW = (containerWidth - fitWidth) / 2;
            int paddingH = (containerHeight - fitHeight) / 2;

            // Only a SurfaceView preview gets a new size and margins; any other preview view keeps
            // filling the container and only the overlay margins change.
            if (camera.getView() instanceof SurfaceView) {
                RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams(fitWidth, fitHeight);
                cameraParams.leftMargin = paddingW;
                cameraParams.rightMargin = paddingW;
                cameraParams.topMargin = paddingH;
                cameraParams.bottomMargin = paddingH;
                camera.getView().setLayoutParams(cameraParams);
            }

            overlayView.setPreviewMargins(paddingW, paddingH);
        }
    }

}

/*
 * Drives a camera2 device on its own handler thread: openCamera picks a camera by lens facing, the
 * open callback builds a session with a YUV image reader and a preview surface, and each camera
 * frame is paired with its capture result before being converted and handed to the owner's frame
 * listener. The image reader listener and the capture callback both feed one FrameQueue per
 * session, which matches entries by sensor timestamp. Most entry points throw unless called on the
 * camera thread. Request changes and tasks waiting for the session sit in pending lists that
 * onConfigured drains and that openCamera and closeCamera discard.
 */
package app.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import camera.settings.CameraSettings;
import camera.CameraSource.CameraFacing;
import app.camera.FrameData;
import capture.FocusMode;
import capture.FocusMode.Resolution;
import com.scandit.recognition.Native;
import frame.FrameStats;
import frame.ImageBuffer;
import imaging.ImageLayout;
import session.CameraSessionBase;
import util.Strings;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A wrapper of the android camera2 API: opens the camera, configures the capture session and
 * delivers the captured frames together with their capture results.
 */
@TargetApi(21)
public class CameraController extends CameraSessionBase {

    /**
     * Applies settings to a capture request builder.
     */
    public interface RequestConfigurator {
        /**
         * Receives the live request builder; from runOnRequest this can be null when no session
         * has been configured yet.
         */
        public void configure(CaptureRequest.Builder builder);
    }

    /**
     * Used by openCamera to get the camera service outside its try block; closeCamera sets it to
     * null, so it must be assigned again before the next openCamera.
     */
    public Context context;
    public CameraManager cameraManager = null;
    public CameraDevice cameraDevice = null;
    /**
     * Characteristics of the opened camera, assigned in openCamera right after the open is
     * requested; session setup, frame matching and the orientation and facing getters read them.
     */
    public CameraCharacteristics characteristics = null;
    /**
     * Picks the capture size from the YUV_420_888 output sizes in configureSession, so it must be
     * set before the device opens.
     */
    public FocusMode resolutionSelector = null;
    /**
     * Selected capture size; FocusMode.DEFAULT when the camera reports no YUV_420_888 output, and
     * null after closeCamera.
     */
    public FocusMode.Resolution captureSize = null;
    /**
     * Requested lens direction, matched against LENS_FACING in openCamera; when nothing matches,
     * the first listed camera is used.
     */
    public CameraFacing facing;

    // Camera Handler to be utilized for internal work.
    public final HandlerThread cameraThread;
    /**
     * Handler on cameraThread's looper; device, session, capture and image callbacks and posted
     * tasks run here, which is why the thread checks compare against cameraThread.
     */
    public final Handler cameraHandler;

    /**
     * Preview-template builder created once per session in configureSession; every repeating
     * request is built from it, so configurators change it in place and their changes persist into
     * later requests.
     */
    public CaptureRequest.Builder requestBuilder;

    /**
     * Gives access to the owning controller through getOwner(), used for status notifications,
     * settings, exposure handling and frame delivery.
     */
    public FocusListener host;
    /**
     * Supplies the TextureView whose SurfaceTexture becomes the preview output; configureSession
     * does nothing while it is null.
     */
    public FrameData textureSource;
    public CameraCaptureSession captureSession;
    /**
     * Callback for the repeating request, replaced with one holding a new FrameQueue by each
     * SessionStateListener constructor.
     */
    public SessionCaptureListener captureCallback;
    /**
     * Current session outputs; releaseSurfaces closes them before new ones are stored and when the
     * camera closes.
     */
    private ImageReader imageReader;
    private Surface previewSurface;

    /**
     * This queue contains the list of capture requests that should be queued when the capture
     * session gets ready (pending for capture session bring ready).
     */
    public ArrayList<RequestConfigurator> pendingRequests = new ArrayList<RequestConfigurator>();
    /**
     * Runnables run in order on the camera thread once the session is configured, before
     * pendingRequests are replayed; both lists are cleared on open and on close.
     */
    public ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    /**
     * Receives frames from the image reader and capture results from the capture session and
     * matches them by their sensor timestamp. Unmatched older entries are dropped, matched pairs
     * are handed over to the owner.
     */
    public final class FrameQueue {
        /**
         * Images waiting for their result; ImageListener closes every queued image before adding a
         * new one, so at most one image stays here between calls.
         */
        public final Queue<Image> images = new LinkedList<>();
        /**
         * Capture results in arrival order; a result older than the head image is removed during
         * matching.
         */
        public final Queue<PendingResult> results = new LinkedList<>();

        public final class PendingResult {
            public PendingResult(CaptureRequest request, TotalCaptureResult result) {
                // Only the result is kept; the request stays reachable through
                // result.getRequest().
                this.result = result;
            }

            public TotalCaptureResult result;
        }

        /**
         * Walks both queues from their heads while both are non-empty: an image older than the
         * head result is closed, and a result older than the head image is removed. For example,
         * with image 100 queued and results 67 then 100, result 67 is removed and then image 100
         * pairs with result 100. Each pair updates the owner's flash indicator and stats and,
         * unless the shared buffer is busy, is copied into it and delivered.
         */
        public final void matchFrames() {
            while (!images.isEmpty() && !results.isEmpty()) {
                long imagetimestamp = images.peek().getTimestamp();
                long resultTimeStamp = results.peek().result.get(CaptureResult.SENSOR_TIMESTAMP);
                if (imagetimestamp < resultTimeStamp) {
                    images.poll().close();
                } else if (imagetimestamp > resultTimeStamp) {
                    results.remove();
                } else {
                    PendingResult r = results.poll(); // dequeue it from results
                    Image image = images.poll();
                    TotalCaptureResult result = r.result;
                    Camera2Controller owner = host.getOwner();

                    // apply settings that were waiting for the next frame
                    CameraSettings pending = owner.pendingSettings;
                    // Settings waiting on the owner are applied once, on the first matched pair,
                    // even if that frame is then dropped because the buffer is busy.
                    if (pending != null) {
                        Camera2Controller.applySettings(owner, pending);
                        owner.pendingSettings = null;
                    }

                    Integer flashState = result.get(CaptureResult.FLASH_STATE);
                    // FLASH_STATE 3 is FIRED in camera2 and maps to indicator state 2; any other
                    // non-zero state maps to 1, and a zero or missing state maps to 0.
                    if (flashState != null && flashState.intValue() != 0) {
                        owner.flashIndicator.setFlashState(flashState.intValue() == 3 ? 2 : 1);
                    } else {
                        owner.flashIndicator.setFlashState(0);
                    }

                    CameraController camera = owner.camera;
                    FrameStats stats = new FrameStats();
                    Float minFocusDistance =
                            camera.characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                    // A missing minimum focus distance counts as 0, which only affects the
                    // uncalibrated range text below.
                    float nearestFocus = minFocusDistance == null ? 0.0F : minFocusDistance.floatValue();

                    // AF state maps to a focusState code: INACTIVE (0) needs the checks below,
                    // ACTIVE_SCAN (3) gives 2, FOCUSED_LOCKED (4) gives 3, NOT_FOCUSED_LOCKED (5)
                    // gives 4, and any other state, or none, gives 1.
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    int focusState;
                    if (afState != null) {
                        CaptureRequest request = result.getRequest();
                        int state = afState;
                        if (state == 0) {
                            Integer afMode = request.get(CaptureRequest.CONTROL_AF_MODE);
                            Integer lensState = result.get(CaptureResult.LENS_STATE);
                            Float actualDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                            Float requestedDistance = request.get(CaptureRequest.LENS_FOCUS_DISTANCE);
                            // With AF inactive, a non-OFF AF mode gives 1, a moving lens
                            // (LENS_STATE 1) gives 2, an actual distance within 0.05 of the
                            // requested one gives 5, and otherwise 6; any missing value also gives
                            // 6. For example, requested 2.00 and actual 1.97 differ by 0.03, so
                            // the state is 5.
                            if (afMode != null && lensState != null && actualDistance != null
                                    && requestedDistance != null) {
                                if (afMode.intValue() != 0) {
                                    focusState = 1;
                                } else if (lensState.intValue() == 1) {
                                    focusState = 2;
                                } else if (Math.abs(requestedDistance.floatValue()
                                        - actualDistance.floatValue()) < 0.05F) {
                                    focusState = 5;
                                } else {
                                    focusState = 6;
                                }
                            } else {
                                focusState = 6;
                            }
                        } else if (state == 3) {
                            focusState = 2;
                        } else if (state == 4) {
                            focusState = 3;
                        } else if (state == 5) {
                            focusState = 4;
                        } else {
                            focusState = 1;
                        }
                    } else {
                        focusState = 1;
                    }
                    stats.focusState = focusState;
                    stats.afTriggered =
                            result.getRequest().get(CaptureRequest.CONTROL_AF_TRIGGER).intValue() == 1;
                    stats.aperture = result.get(CaptureResult.LENS_APERTURE);
                    Float focusDistance;
                    // For state 5 the lens is within tolerance of the requested distance, so the
                    // requested value is reported instead of the slightly different measured one.
                    if (focusState == 5) {
                        focusDistance = result.getRequest().get(CaptureRequest.LENS_FOCUS_DISTANCE);
                    } else {
                        focusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                    }
                    stats.focusDistance = focusDistance;
                    if (focusDistance != null) {
                        Integer calibration = camera.characteristics
                                .get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
                        // The calibration label is set only when a focus distance exists and the
                        // camera reports a calibration; otherwise this code leaves it unset.
                        if (calibration != null) {
                            if (calibration.intValue() == 2) {
                                stats.focusDistanceCalibration = "CALIBRATED: diopters (1/meter)";
                            } else if (calibration.intValue() == 1) {
                                stats.focusDistanceCalibration = "APPROXIMATE: diopters (1/meter)";
                            } else {
                                stats.focusDistanceCalibration =
                                        "UNCALIBRATED: 0.0 (farthest) - " + nearestFocus + " (nearest)";
                            }
                        }
                    }
                    stats.timestamp = image.getTimestamp();
                    stats.sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
                    Long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
                    stats.exposureTime =
                            exposureTime == null ? null : Double.valueOf(exposureTime.longValue() * 1e-09);
                    Long shutterSkew = result.get(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
                    stats.rollingShutterSkew =
                            shutterSkew == null ? null : Double.valueOf(shutterSkew.longValue() * 1e-09);
                    Integer flashFired = result.get(CaptureResult.FLASH_STATE);
                    // flashFired is true only for FLASH_STATE FIRED (3).
                    stats.flashFired = flashFired == null ? null : Boolean.valueOf(flashFired.intValue() == 3);
                    // Zoom is the active array width divided by the crop width, so a 4000-wide
                    // array cropped to 2000 gives 2.0.
                    stats.zoomRatio =
                            (float) camera.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE).width()
                                    / result.get(CaptureResult.SCALER_CROP_REGION).width();

                    // the previous frame is still being processed, drop this one
                    if (owner.imageBuffer.inUse.get()) {
                        image.close();
                        continue;
                    }

                    ImageBuffer buffer = owner.imageBuffer;
                    // Only YUV_420_888 is copied; any other format throws out of matchFrames to
                    // the camera callback that called it.
                    if (image.getFormat() != ImageFormat.YUV_420_888) {
                        throw new IllegalArgumentException("only YUV420 images are supported");
                    }
                    int width = image.getWidth();
                    // NV12 is a full-size Y plane followed by a half-size interleaved UV plane, so
                    // 640x480 needs 307200 + 153600 = 460800 bytes.
                    int memorySize = image.getHeight() * width * 3 / 2;
                    // The byte array is replaced only when the size differs from the description's
                    // current size; the description is then updated below, so later frames of the
                    // same size reuse the array.
                    if (image.getWidth() != buffer.frame.description.getWidth()
                            || image.getHeight() != buffer.frame.description.getHeight()) {
                        buffer.frame.data = new byte[memorySize];
                    }
                    Native.sc_image_description_set_width(buffer.frame.description.handle, image.getWidth());
                    Native.sc_image_description_set_height(buffer.frame.description.handle, image.getHeight());
                    Native.sc_image_description_set_layout(buffer.frame.description.handle, ImageLayout.NV12);
                    Native.sc_image_description_set_memory_size(buffer.frame.description.handle, memorySize);

                    // copy the Y plane row by row if it is padded, then interleave the U and V planes
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer yBuffer = planes[0].getBuffer();
                    int ySize = image.getHeight() * image.getWidth();
                    // Without row padding, the Y plane is copied in one call; otherwise each row
                    // is read from row * rowStride and written to row * width, so the padding
                    // bytes are skipped.
                    if (image.getWidth() == planes[0].getRowStride()) {
                        yBuffer.get(buffer.frame.data, 0, image.getHeight() * image.getWidth());
                    } else {
                        for (int row = 0; row < image.getHeight(); row++) {
                            ((Buffer) yBuffer).position(planes[0].getRowStride() * row);
                            yBuffer.get(buffer.frame.data, image.getWidth() * row, image.getWidth());
                        }
                    }
                    // The U plane (1) is written from offset ySize and the V plane (2) from ySize
                    // + 1, matching NV12's interleaved UV order; each spans width/2 samples over
                    // height/2 rows, and the source pixel and row strides are passed along.
                    for (int plane = 1; plane < 3; plane++) {
                        Native.sc_copy_direct_uv_buffer_plane(planes[plane].getBuffer(), buffer.frame.data,
                                ySize + plane - 1, image.getWidth() / 2, planes[plane].getPixelStride(),
                                planes[plane].getRowStride(), image.getHeight() / 2);
                    }
                    // inUse is set before delivery and is not cleared here, so later frames are
                    // dropped at the check above until it is cleared.
                    buffer.inUse.set(true);
                    // The image is closed right after the copy, which returns its slot to the
                    // two-image reader; the listener sees only the copied buffer.
                    image.close();

                    // After each delivered frame, a PostFrameConfigurator goes through
                    // updateRequest, which rebuilds the repeating request when on this thread. An
                    // IllegalStateException from either call is only logged.
                    try {
                        owner.frameListener.onFrame(owner.imageBuffer, stats);
                        owner.camera.updateRequest(new PostFrameConfigurator(host));
                    } catch (IllegalStateException e) {
                        Log.w("ScanditSDK", "the image has already been closed");
                    }
                }
            }
        }
    }

    /**
     * Image listener class used to set as a listener for the image reader (java).
     */
    public final class ImageListener implements ImageReader.OnImageAvailableListener {
        /**
         * Assigned in the SessionStateListener constructor, so it points at the latest session's
         * FrameQueue.
         */
        public FrameQueue frames; // set by SessionStateListener
        /**
         * Counts failures modulo 30: a warning is logged when it is 0, that is on the 1st, 31st
         * and 61st failure, and successful frames do not reset it.
         */
        public int missedFrameCount = 0;

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image;
            try {
                // if image reader was not able to provide image, function call throws IllegalStateException.
                image = imageReader.acquireLatestImage();
            } catch (IllegalStateException ex) {
                if (missedFrameCount == 0) {
                    Log.w("ScanditSDK", "No buffer available for next image.");
                }
                missedFrameCount = (missedFrameCount + 1) % 30; // Report only once every
                // 30 frames
                return;
            }

            // acquireLatestImage returns null when no new image is ready.
            if (image == null) {
                return;
            }

            // dequeue the images up to the latest, thus dropping the unnecessary images in the
            // queue.
            while (!frames.images.isEmpty()) {
                Image old = frames.images.poll();
                old.close();
            }
            // matchFrames runs after every new image and after every new result, so a pair is
            // processed as soon as its second half arrives.
            frames.images.add(image);
            frames.matchFrames();
        }
    }

    /**
     * Image capture callback, will be attached to capture session object.
     */
    public final class SessionCaptureListener extends CameraCaptureSession.CaptureCallback {
        public final FrameQueue frameQueue;
        public SessionCaptureListener(FrameQueue frames) { frameQueue = frames; }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                       TotalCaptureResult result) {
            // Every completed result is queued; results that never meet an image with their
            // timestamp are removed once a newer image heads the queue.
            frameQueue.results.add(frameQueue.new PendingResult(request, result));
            frameQueue.matchFrames();
        }
        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            // Capture start timestamps go to the owner's exposure handler, which onConfigured sets
            // in the same handler message that starts repeating, before any capture callback can
            // run on this thread.
            host.getOwner().exposureHandler.onCaptureCompleted(request, timestamp);
        }

    }

    /**
     * State callback class, will be called once the camera device gets opened, closed, error
     * occurred, etc.
     */
    public final class DeviceStateListener extends CameraDevice.StateCallback {

        @Override
        public void onDisconnected(CameraDevice camera) {
            // A disconnect is handled like any other close, through the inherited close().
            close();
        }

        @Override
        public void onClosed(CameraDevice camera) {
            // onClosed must arrive on cameraThread, and it does because the device was opened with
            // cameraHandler.
            if (Thread.currentThread().getId() != cameraThread.getId()) {
                throw new RuntimeException("Make sure you call this method only on the camera's looper"
                        + " thread.");
            }
            // State 2 is set once the device reports it is closed; closeCamera sets 4 before the
            // close starts.
            setState(2);
        }

        /**
         * The opened device is stored, and configureSession builds the outputs and session; it
         * returns without doing so if the texture is not yet available.
         */
        @Override
        public void onOpened(CameraDevice camera) {
            // Device object for the camera device.
            cameraDevice = camera;
            // create session and capture requests
            configureSession(CameraController.this);
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            final String message;
            switch (error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    message = "fatal camera error";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    message = "camera is disabled";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    message = "camera already in use";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    message = "camera service encountered a fatal error";
                    break;
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    message = "max number of used cameras reached";
                    break;
                default:
                    message = "unknown error";
            }

            // Every error code ends in reportError, which notifies the owner and closes.
            reportError(message);
        }

    }

    /**
     * Builds the session for an opened device: it picks the capture size, makes a two-image
     * YUV_420_888 ImageReader and a preview Surface of that size, creates a preview request
     * targeting both, and asks the device for a session whose callbacks run on cameraHandler. It
     * requires the camera thread and returns without effect when the texture source, device or
     * SurfaceTexture is missing, or when the session is already ready.
     */
    public static void configureSession(final CameraController object) {
        if (Thread.currentThread().getId() != object.cameraThread.getId()) {
            throw new RuntimeException("Make sure you call this method only on the camera's looper"
                    + " thread.");
        }
        if (object.textureSource == null || object.cameraDevice == null || object.isReady()) return;

        // drop the existing session
        object.captureSession = null;

        // Set up our surfaces
        SurfaceTexture texture;
        ArrayList<Surface> surfaces = new ArrayList<Surface>();
        // add image and texture surfaces to the request
        TextureView view = object.textureSource.getView();

        if (view == null || (texture = view.getSurfaceTexture()) == null) return;

        final CameraCharacteristics cameraCharacteristics = object.characteristics;

        // select capture resolution
        StreamConfigurationMap configs =
                cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Without a stream map or YUV_420_888 support, the owner gets status 2 with "Unsupported
        // camera." and FocusMode.DEFAULT is used as the size.
        if (configs != null) {
            final int[] cam2Formats = configs.getOutputFormats();
            // check that YUV_420_888 output is supported
            boolean found = false;
            for (int format : cam2Formats) {
                if (format == ImageFormat.YUV_420_888) {
                    found = true;
                    break;
                }
            }
            if (found) {
                ArrayList<Resolution> resolutions = new ArrayList<Resolution>();
                Size[] supportedSizes = configs.getOutputSizes(ImageFormat.YUV_420_888);
                for (Size support : supportedSizes) {
                    resolutions.add(new Resolution(support.getWidth(), support.getHeight()));
                }
                // Every YUV_420_888 output size is offered to the selector together with the
                // context.
                object.captureSize = object.resolutionSelector.selectResolution(object.context,
                        resolutions);
            } else {
                Log.e("ScanditSDK", "Could not compute best capture resolution. Unsupported " +
                        "camera.");
                object.host.getOwner().notifyStatus(2, "Unsupported camera.");
                object.captureSize = FocusMode.DEFAULT;
            }
        } else {
            Log.e("ScanditSDK", "Could not compute best capture resolution. Unsupported camera" +
                    ".");
            object.host.getOwner().notifyStatus(2, "Unsupported camera.");
            object.captureSize = FocusMode.DEFAULT;
        }
        // create a new Image reader of selected resolution, with YUV_420_888 format (and 2
        // images
        // being max capacity)
        ImageReader mImageReader = ImageReader.newInstance(object.captureSize.width,
                object.captureSize.height, ImageFormat.YUV_420_888, 2);
        // create a new texture object (surface)

        texture.setDefaultBufferSize(object.captureSize.width, object.captureSize.height);
        // The texture's default buffer size is set first, so the preview Surface produces buffers
        // of the capture size.
        final Surface mPreviewSurface = new Surface(texture);
        // The previous reader and surface are released before the new ones are stored, so only one
        // pair is held at a time.
        object.releaseSurfaces();
        object.imageReader = mImageReader;
        object.previewSurface = mPreviewSurface;
        surfaces.add(mImageReader.getSurface());
        surfaces.add(mPreviewSurface);

        // The listener is created without its FrameQueue; the SessionStateListener constructor
        // fills in frames before the session exists.
        final ImageListener imageListener = object.new ImageListener();
        // assign an image listener to the image reader
        mImageReader.setOnImageAvailableListener(imageListener, object.cameraHandler);

        // create capture request builder object capable of create a capture request
        // (CaptureRequest) instance
        try {
            // Any failure while creating the request or the session is reported as an access
            // error, which closes the camera.
            object.requestBuilder =
                    object.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // add all surfaces to the request
            object.requestBuilder.addTarget(mImageReader.getSurface());
            object.requestBuilder.addTarget(mPreviewSurface);
            // create the capture session, its callbacks run on the camera handler
            object.cameraDevice.createCaptureSession(surfaces,
                    object.new SessionStateListener(mImageReader, imageListener, object.captureSize),
                    object.cameraHandler);
        } catch (CameraAccessException | UnsupportedOperationException
                | IllegalArgumentException | SecurityException e) {
            object.reportError("the camera failed to give access");
        }
    }

    /**
     * Handles configuration of one session. Its constructor creates the FrameQueue shared by the
     * image listener and the new capture callback, so the images and results of one session are
     * matched in one queue.
     */
    public final class SessionStateListener extends CameraCaptureSession.StateCallback {
        public final Resolution captureSize;

        public SessionStateListener(final ImageReader mImageReader, final ImageListener imageListener,
                                    final Resolution captureSize) {
            this.captureSize = captureSize;
            FrameQueue frames = imageListener.frames = new FrameQueue();
            captureCallback = new SessionCaptureListener(frames);
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // If the device was closed while the session was being configured, the session is
            // ignored.
            if (cameraDevice == null)  { // react in 'capture session creation:success' callback
                return;
            }
            captureSession = session;

            try {
                // The repeating request starts before the exposure handler and settings are set
                // up; the later updateRequest call, made on this thread, rebuilds and restarts it.
                captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback,
                        cameraHandler);
            } catch (Exception e) {
                reportError("the camera failed to give access");
                return;
            }

            Camera2Controller owner = host.getOwner();
            CameraCharacteristics cameraCharacteristics = owner.camera.characteristics;
            // use the contrast curve handler when exposure compensation and contrast curve tone
            // mapping are both available
            boolean useContrastCurve = false;
            // Contrast-curve exposure is used only when the AE compensation range has distinct
            // ends, a step is reported, and tonemap mode CONTRAST_CURVE (0) is listed; one device
            // model prefix is always excluded.
            if (!Strings.toLowerCase(Build.MODEL).startsWith("sm-g955")) {
                Range<Integer> range = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                Rational step = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                if (range != null && step != null && range.getUpper() != null && range.getLower() != null
                        && !range.getUpper().equals(range.getLower())) {
                    int[] toneMapModes = cameraCharacteristics.get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
                    if (toneMapModes != null) {
                        for (int mode : toneMapModes) {
                            if (mode == 0) {
                                useContrastCurve = true;
                                break;
                            }
                        }
                    }
                }
            }
            // The handler is attached before edge and noise reduction are turned off and default
            // settings are applied.
            owner.exposureHandler = useContrastCurve
                    ? new ContrastCurveExposureHandler() : new DefaultExposureHandler();
            owner.exposureHandler.attach(owner.camera, owner.parameters);
            owner.camera.updateRequest(new EdgeNoiseOffConfigurator(owner));
            // The frame size given to the owner is the size this session's reader was created
            // with.
            owner.frameWidth = this.captureSize.width;
            owner.frameHeight = this.captureSize.height;
            Camera2Controller.applySettings(owner, new CameraSettings());
            owner.notifyStatus(0, "");

            // From here on isReady() is true, so a later configureSession call returns at once.
            setState(1);
            host.getOwner().notifyStatus(0, "");

            // run what was queued while the session was not ready
            if (Thread.currentThread().getId() != cameraThread.getId()) {
                throw new RuntimeException("Make sure you call this method only on the camera's looper"
                        + " thread.");
            }
            // Pending tasks run first, and then each pending configurator is applied through
            // startRepeating; the loop stops at the first one that fails, and clear() drops the
            // rest.
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
            Iterator<RequestConfigurator> iterator = pendingRequests.iterator();
            while (iterator.hasNext() && startRepeating(iterator.next())) {
            }
            pendingRequests.clear();
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            // A failed configuration reports an error, which closes the camera.
            CameraController.this.reportError("session configuration failed");
        }

    }

    /**
     * Starts a dedicated HandlerThread for each controller; the thread checks elsewhere compare
     * against it.
     */
    public CameraController(FocusListener host) {
        this.host = host;

        // initialize the thread and handler for this session
        cameraThread = new HandlerThread("CameraHandler");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * Opens the camera matching the requested facing, or the first camera if none matches.
     */
    @SuppressWarnings("MissingPermission")
    @Override
    public void openCamera() {
        // Must run on the camera thread; it sets state 3, drops anything pending from an earlier
        // session, then opens the first camera whose LENS_FACING matches facing, falling back to
        // the first listed id.
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException("Make sure you call this method only on the camera's looper"
                    + " thread.");
        }
        setState(3);

        this.pendingRequests.clear();
        this.pendingTasks.clear();

        // Used to access Android Camera Service, given the camera ID, this object can give
        // characteristics of that given camera
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            CameraFacing facing = this.facing;
            String all[] = cameraManager.getCameraIdList();
            String cameraId = null;
            // Cameras reporting no LENS_FACING are skipped in the search but can still be chosen
            // by the fallback.
            for (String camera : all) {
                Integer lensDir = cameraManager.getCameraCharacteristics(camera).get(CameraCharacteristics.LENS_FACING);
                if (lensDir == null) continue;
                if (lensDir == CameraCharacteristics.LENS_FACING_BACK && facing == CameraFacing.BACK
                        || lensDir == CameraCharacteristics.LENS_FACING_FRONT && facing == CameraFacing.FRONT) {
                    cameraId = camera;
                    break;
                }
            }
            if (cameraId == null) {
                // fall back to the first camera
                cameraId = all.length > 0 ? all[0] : null;
            }
            // An empty id list ends in "No camera available." through the outer catch.
            if (cameraId == null) {
                throw new Exception("no camera available");
            }

            Log.i("ScanditSDK", "open camera");
            DeviceStateListener stateListener = new DeviceStateListener();
            try {
                // The open callback is delivered on cameraHandler, which is this thread, so it
                // cannot run before characteristics is assigned on the next line.
                cameraManager.openCamera(cameraId, stateListener, cameraHandler);
                characteristics = cameraManager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException | SecurityException e) {
                reportError("the camera failed to give access");
            }
        } catch (Exception e) {
            reportError("No camera available.");
        }
    }

    /**
     * Closes the camera which this controller opened originally
     */
    @Override
    public void closeCamera() {
        // Closing without a device only sets state 2. Otherwise state 4 is set, captures are
        // aborted, and the device is closed; onClosed later sets state 2, or it is set at once if
        // close throws. Then outputs are released, pending work is dropped, and references are
        // cleared.
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException("Make sure you call this method only on the camera's looper"
                    + " thread.");
        }
        if (cameraDevice == null) {
            setState(2);
            return;
        }

        setState(4);
        Log.i("ScanditSDK", "close camera");

        try {
            if (captureSession != null) {
                // Abort errors are ignored because the device is closed next anyway.
                captureSession.abortCaptures();
                captureSession = null;
            }
        } catch (CameraAccessException | IllegalStateException cae) {
            // we can ignore at this point
        }

        // release the device states
        try {
            cameraDevice.close();
        } catch (Exception e) {
            setState(2);
        }
        releaseSurfaces();

        pendingRequests.clear();
        pendingTasks.clear();

        // remove any underlying variables we hold on to, in order to free up the memory.
        cameraDevice = null;
        captureSize = null;
        textureSource = null;
        captureSession = null;
        // context is cleared too, so it must be assigned again before openCamera.
        context = null;
        host.getOwner().notifyStatus(1, "");
        host.getOwner().currentCamera = null;
        Log.d("ScanditSDK", "camera completely closed");
    }

    /**
     * Logs the given error, reports it to the owner and closes the camera.
     *
     * @param errorMessage the error message to report.
     */
    public final void reportError(final String errorMessage) {
        // Each error is logged, sent to the owner as status 2 with the same message, and then the
        // camera is closed through the inherited close().
        String tag = "ScanditSDK";
        Log.e(tag, errorMessage);
        host.getOwner().notifyStatus(2, errorMessage);
        close();
    }

    /**
     * If the camera session is ready or not.
     *
     * @return true if is ready, otherwise false.
     */
    public boolean isReady() {
        // Ready means state 1, which onConfigured sets.
        return state == 1;
    }

    /**
     * Each output is released once and then nulled, so a second call does nothing.
     */
    private void releaseSurfaces() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }

    public int getSensorOrientation() {
        // Returns 0 when characteristics are not loaded yet or the orientation is missing.
        if (characteristics == null) return 0;

        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensorOrientation != null) return sensorOrientation.intValue();
        else return 0;
    }

    public boolean isFrontFacing() {
        // Returns false until characteristics are loaded.
        if (characteristics == null) return false;

        Integer face = characteristics.get(CameraCharacteristics.LENS_FACING);
        return face != null && face == CameraCharacteristics.LENS_FACING_FRONT;
    }

    /**
     * Sets a single value on the current capture request builder. Must be called on the camera
     * thread; does nothing while no request builder exists.
     *
     * @param key    the request key
     * @param object the request value
     */
    public <T> void setRequestValue(CaptureRequest.Key<T> key, final T object) {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException("Make sure you call this method only on the camera's looper"
                    + " thread.");
        }

        // Changes only the builder; the running repeating request keeps its old values until
        // startRepeating rebuilds it.
        if (requestBuilder != null) requestBuilder.set(key, object);
    }

    /**
     * Runs a configurator on the current capture request builder. When called from another
     * thread, the configurator is posted to the camera thread.
     *
     * @param configurator The configurator run (run on the camera2 thread).
     */
    public void runOnRequest(final RequestConfigurator configurator) {

        // On the camera thread, the configurator runs at once with the current builder, which may
        // be null before a session exists; from other threads, it runs later and reads the builder
        // at that time. Neither path restarts the repeating request.
        if (Thread.currentThread().getId() == cameraThread.getId()) {
            configurator.configure(requestBuilder);
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    configurator.configure(requestBuilder);
                }
            };

            cameraHandler.post(task);
        }
    }

    /**
     * Applies the configurator to the capture request builder and restarts the repeating request.
     * When not on the camera thread or without a request builder, this is posted to the camera
     * thread.
     *
     * @param configurator The capture request configurator.
     */
    public void updateRequest(final RequestConfigurator configurator) {

        // Runs directly only when on the camera thread and a builder exists, then rebuilds the
        // repeating request; otherwise a RequestTask is posted to the camera handler.
        if (Thread.currentThread().getId() == cameraThread.getId() && requestBuilder != null) {
            configurator.configure(requestBuilder);
            startRepeating(null);
        } else {
            RequestTask task = new RequestTask(this, configurator);
            cameraHandler.post(task);
        }
    }

    /**
     * Starts repeating the current capture request; the given configurator is applied to the
     * request builder before the request is built.
     *
     * @param configurator the configurator to apply, may be null
     */
    public final boolean startRepeating(final RequestConfigurator configurator) {
        // return if no session is available to perform this operation.
        if (captureSession == null || cameraDevice == null || requestBuilder == null) {
            // Returns false with no side effect when there is no session, device or builder;
            // onConfigured uses this result to stop replaying pending requests.
            return false;
        }
        try {
            // The configurator runs before the request is built, so its changes reach this
            // repeating request.
            if (configurator != null) {
                configurator.configure(requestBuilder);
            }
            CaptureRequest previewRequest = requestBuilder.build();
            // Replaces the current repeating request; its results go to the current session's
            // captureCallback.
            captureSession.setRepeatingRequest(previewRequest, captureCallback, cameraHandler);
            return true;
        } catch (CameraAccessException e) {
            // Each failure is reported, which closes the camera, and false is returned.
            reportError("the camera failed to give access");
        } catch (SecurityException se) {
            reportError("the camera failed to give access");
        } catch (IllegalStateException se) {
            reportError("the camera failed to give access");
        } catch (UnsupportedOperationException se) {
            reportError("the camera failed to give access");
        }

        return false;
    }

}

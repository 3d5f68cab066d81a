/*
 * Sets the flash through the camera's request updater. Flash mode 2 turns the flash off, and any
 * other mode either sets a steady torch or, when the settings ask for pulsing, starts a FlashPulse
 * that reposts itself on the camera handler. Each execute first removes the pulse it last
 * scheduled, so a new setting replaces the running pulse.
 */
package app.camera2;

import engine.ViewfinderConfig;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

@TargetApi(21)
public class FlashController extends CameraTask {

    public int flashMode;
    public ViewfinderConfig flashSettings;
    /**
     * The pulse scheduled by the last execute, kept so that the next execute can remove it from
     * the handler.
     */
    public FlashPulse pendingPulse = null;

    @Override
    public void execute(final CameraController camera) {
        camera.updateRequest(new CameraController.RequestConfigurator() {
            @Override
            public void configure(CaptureRequest.Builder requestBuilder) {
                // Runs before the new mode is applied, so switching off or back to a steady torch
                // stops the pulsing.
                if (pendingPulse != null) {
                    camera.cameraHandler.removeCallbacks(pendingPulse);
                    pendingPulse = null;
                }
                // A flash mode of 2 switches the torch off.
                if (flashMode == 2) {
                    requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                } else {
                    // flashSettings must be set before execute runs in any mode other than 2, or
                    // this line throws.
                    if (flashSettings.pulsing) {
                        pendingPulse = new FlashPulse(camera);
                        pendingPulse.onTime = flashSettings.onDuration;
                        pendingPulse.offTime = flashSettings.offDuration;
                        camera.cameraHandler.post(pendingPulse);
                    } else {
                        // When pulsing, FLASH_MODE is not written here; the pulse sends its own
                        // one-shot requests.
                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    }
                }
            }
        });
    }

    /**
     * Each run sends one capture with the torch on and resets the shared builder to off, so
     * requests built from it later keep the flash off. It then reposts itself after onTime plus
     * offTime milliseconds; for example, 100 and 400 give a pulse every 500 ms.
     */
    public static class FlashPulse implements Runnable {
        public final CameraController camera;
        public int onTime;
        public int offTime;

        public FlashPulse(CameraController camera) {
            this.camera = camera;
        }

        @Override
        public void run() {
            CaptureRequest.Builder requestBuilder = camera.requestBuilder;

            requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            CaptureRequest captureRequest = requestBuilder.build();

            requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            if (Thread.currentThread().getId() != camera.cameraThread.getId()) {
                throw new RuntimeException("Make sure you call this method only on the camera's looper thread.");
            }
            CameraCaptureSession session = camera.captureSession;
            if (session != null) {
                try {
                    session.capture(captureRequest, camera.captureCallback, camera.cameraHandler);
                } catch (CameraAccessException | SecurityException | IllegalStateException | UnsupportedOperationException e) {
                    camera.onError("the camera failed to give access");
                }
            }
            camera.cameraHandler.postDelayed(this, onTime + offTime);
        }
    }
}

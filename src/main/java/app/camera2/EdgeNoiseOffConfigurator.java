/*
 * Turns off edge enhancement and noise reduction on a capture request builder; the controller
 * passed to the constructor is not used.
 */
package app.camera2;

import android.hardware.camera2.CaptureRequest;

public class EdgeNoiseOffConfigurator implements CameraController.RequestConfigurator {
    public EdgeNoiseOffConfigurator(Camera2Controller camera2) {
    }

    @Override
    public void configure(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.EDGE_MODE, CaptureRequest.EDGE_MODE_OFF);
        builder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_OFF);
    }
}

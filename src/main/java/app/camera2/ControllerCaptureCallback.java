/*
 * A request configurator whose configure leaves the builder untouched; it only keeps the
 * EmptyFocusListener it was given.
 */
package app.camera2;

import android.hardware.camera2.CaptureRequest;

public class ControllerCaptureCallback implements CameraController.RequestConfigurator {

    public final Camera2Controller.EmptyFocusListener outer;

    public ControllerCaptureCallback(final Camera2Controller.EmptyFocusListener outer) {
        this.outer = outer;
    }

    @Override
    public void configure(final CaptureRequest.Builder requestBuilder) {
    }
}

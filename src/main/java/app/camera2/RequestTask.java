/*
 * Runnable that applies a RequestConfigurator to the controller's CaptureRequest.Builder. It then
 * restarts the repeating request, passing a separate callback configurator to startRepeating.
 */
package app.camera2;

import android.hardware.camera2.CaptureRequest;

public class RequestTask implements Runnable {
    public final CameraController camera;
    public final CameraController.RequestConfigurator task;
    public final CameraController.RequestConfigurator callback;

    public RequestTask(CameraController controller, CameraController.RequestConfigurator configurator, CameraController.RequestConfigurator callback) {
        this.camera = controller;
        this.task = configurator;
        this.callback = callback;
    }

    @Override
    public void run() {
        CaptureRequest.Builder builder = this.camera.requestBuilder;
        // When there is no builder yet, only the configurator is queued in pendingRequests, and
        // the callback is dropped.
        if (builder == null) {
            this.camera.pendingRequests.add(task);
        } else {
            task.configure(builder);
            this.camera.startRepeating(callback);
        }
    }
}

/*
 * Runnable that hands a FrameData to a CameraController: it stores the frame data on the
 * controller first, then calls CameraController.initTextureSource with that controller.
 */
package app.camera2;

import app.camera.FrameData;

public class CameraDataTask implements Runnable {
    public final CameraController camera;
    public final FrameData data;

    public CameraDataTask(CameraController controller, FrameData data) {
        this.camera = controller;
        this.data = data;
    }

    @Override
    public void run() {
        CameraController camera = this.camera;
        camera.frameData = data;
        CameraController.initTextureSource(camera);
    }
}

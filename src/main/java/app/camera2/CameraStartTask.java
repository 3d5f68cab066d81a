/*
 * Runnable that moves a CameraController to state 2. It throws a RuntimeException unless its
 * thread id matches the controller's camera thread.
 */
package app.camera2;

public class CameraStartTask implements Runnable {
    public final CameraController camera;

    public CameraStartTask(CameraController camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        CameraController camera = this.camera;
        if (Thread.currentThread().getId() != camera.cameraThread.getId()) {
            throw new RuntimeException("Make sure you call this method only on the camera's looper thread.");
        }
        camera.setState(2);
    }
}

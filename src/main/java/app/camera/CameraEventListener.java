/*
 * Callbacks that a camera controller sends when its camera is ready, closed or fails.
 */
package app.camera;

public interface CameraEventListener {
    void onCameraClosed(CameraController cameraController);

    void onCameraError(String message);

    void onCameraReady(CameraController cameraController, CameraController.CameraFacing cameraFacing, int frameWidth, int frameHeight);
}

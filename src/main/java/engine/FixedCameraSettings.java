/*
 * Camera settings profile that ignores frame-interval requests and always returns a disabled
 * camera state with mode 7, whatever the legacy flag.
 */
package engine;

import app.camera.CameraState;

public class FixedCameraSettings extends BaseCameraSettings {

    public FixedCameraSettings(CameraSession session) {
        super(session);
    }

    @Override
    public void setFrameInterval(long interval) {
        // ignore
    }

    @Override
    public CameraState createCameraConfig(boolean legacy) {
        CameraState config = new CameraState();
        config.enabled = false;
        config.mode = 7;
        return config;
    }

}

/*
 * Contract for setting exposure compensation on a CameraController and for handling completed
 * capture requests.
 */
package app.camera2;

import android.hardware.camera2.CaptureRequest;

public interface ExposureControl {
    void setExposureCompensation(CameraController controller, Float compensation);
    void onCaptureCompleted(CaptureRequest request, long frame);
}

package app.camera2;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

@TargetApi(21)
public class ZoomController extends CameraTask {

    public float zoomRatio;
    public boolean useZoomPercent;
    public int zoomPercent;
    public boolean insetCrop = false;

    @Override
    public boolean isReady(CameraController camera) {
        return camera.isReady()
                && this.camera.characteristics != null;
    }

    @Override
    public void execute(CameraController camera) {
        // The characteristics are read from the camera this task is bound to.
        CameraCharacteristics characteristics = this.camera.characteristics;
        // Throws NullPointerException if the device does not report a maximum digital zoom.
        float maxDigitalZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).floatValue();
        // If the zoom is set using zoom percent then the zoom factor is that percentage divided by 100.
        // If zoom percent is not used the zoom ratio is the percentage of maxDigitalZoom - 1.0 added to 1.
        // The actual zoom factor to set is trimmed to the maximum allowed zoom.
        float zoomFactor = Math.min(maxDigitalZoom,
                useZoomPercent ? zoomPercent / 100.0f :
                        (maxDigitalZoom - 1.0f) * zoomRatio + 1.0f
        );

        Rect activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int newWidth = activeRect.width();
        int newHeight = activeRect.height();
        int newX = activeRect.left;
        int newY = activeRect.top;

        if (zoomFactor > 1.0f) {
            newWidth = (int) ((float) activeRect.width() / zoomFactor);
            newHeight = (int) ((float) activeRect.height() / zoomFactor);
            // The crop is centred on the array's width and height without adding left or top, so
            // the result assumes an array origin of 0,0.
            newX = (activeRect.width() - newWidth) / 2;
            newY = (activeRect.height() - newHeight) / 2;
        }

        // When there is no zoom, the crop is inset by 16 px per side if enabled, so the full
        // active array is never requested.
        if (this.insetCrop
                && (newX == activeRect.left && newY == activeRect.top && newWidth == activeRect.width() && newHeight == activeRect.height())) {
            newWidth = activeRect.width() - 32;
            newHeight = activeRect.height() - 32;
            newX = activeRect.left + 16;
            newY = activeRect.top + 16;
        }
        final Rect cropRegion = new Rect(newX, newY, newX + newWidth, newY + newHeight);

        camera.updateRequest(new CameraController.RequestConfigurator() {
            @Override
            public void configure(CaptureRequest.Builder requestBuilder) {
                requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }
        });
    }
}

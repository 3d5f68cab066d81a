/*
 * A view that shows camera frames: it takes a legacy camera, scanner settings and a transform
 * matrix, then starts preview.
 */
package app.camera;

import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.View;

import app.scanner.ScanSettings;

import java.io.IOException;

public interface CameraPreview {

    interface PreviewCallback {
    }

    void bindCamera(Camera camera) throws IOException;

    void configure(ScanSettings scanSettings);

    View getView();

    void setTransform(Matrix matrix);

    void startPreview();
}

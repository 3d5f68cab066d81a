/*
 * Shows the camera preview in a weakly held SurfaceView and passes its holder callbacks to the
 * listener, which must be a PreviewController.SurfaceListener. bindCamera only attaches the holder
 * and does not start the camera, unlike the TextureView preview. Transform and settings calls are
 * ignored, so mirroring has no effect here.
 */
package app.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.scanner.ScanSettings;
import scanview.PreviewController;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SurfacePreview implements CameraPreview {
    public WeakReference<SurfaceView> surfaceView;
    public PreviewCallback listener;

    public SurfacePreview(Context context, PreviewCallback listener) {
        SurfaceView view = new SurfaceView(context);
        surfaceView = new WeakReference<SurfaceView>(view);
        this.listener = listener;

        // We need to set the type on the newly created holder.
        view.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Register on the holder to get notified of change of state.
        view.getHolder().addCallback(holderCallback);
    }

    @Override
    public View getView() {
        return surfaceView.get();
    }

    @Override
    public void setTransform(Matrix matrix) {
        // Do nothing...
    }

    @Override
    public void configure(ScanSettings settings) {
        // Do nothing...
    }

    @Override
    public void startPreview() {
        // Do nothing...
    }

    @Override
    public void bindCamera(Camera camera) throws IOException {
        // If the view has been collected, no display is set and the camera gets no preview target.
        SurfaceView s = surfaceView.get();
        if (s != null) {
            camera.setPreviewDisplay(s.getHolder());
        }
    }

    public SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            SurfaceView s = surfaceView.get();
            // If the view is already gone, the opening is not reported at all.
            if (s != null) {
                ((PreviewController.SurfaceListener) listener).onCameraOpened(SurfacePreview.this, s.getWidth(), s.getHeight());
            }
        }

        // surfaceCreated reports the view's own width and height, while this reports the surface
        // size that the holder passes in.
        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            ((PreviewController.SurfaceListener) listener).onFrameSizeChanged(SurfacePreview.this, width, height);
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            ((PreviewController.SurfaceListener) listener).onCameraClosed(SurfacePreview.this);
        }
    };
}

/*
 * Shows the camera preview in a TextureView that is held only weakly, so every use first checks
 * that the view still exists. Surface lifecycle events from the view go to the listener, which
 * must be a PreviewController.SurfaceListener or the cast throws. configure reads the
 * vertical-mirror flag from the native scanner settings, and setTransform applies that flag before
 * handing the matrix to the view. bindCamera both attaches the SurfaceTexture and starts the
 * camera, so startPreview has nothing left to do.
 */
package app.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import app.scanner.ScanSettings;
import scanview.PreviewController;
import com.scandit.recognition.Native;

import java.io.IOException;
import java.lang.ref.WeakReference;

@TargetApi(14)
public class FrameData implements CameraPreview {
    public WeakReference<TextureView> textureView;
    public PreviewCallback listener;
    /**
     * Set only by configure; when true, setTransform flips each incoming matrix vertically.
     */
    public boolean mirrorPreview = false;

    public FrameData(Context context, ScanSettings settings, PreviewCallback listener) {
        TextureView view = new TextureView(context);
        textureView = new WeakReference<TextureView>(view);
        view.setSurfaceTextureListener(textureListener);
        this.listener = listener;
        configure(settings);
    }

    @Override
    public TextureView getView() {
        return textureView.get();
    }

    @Override
    public void setTransform(Matrix matrix) {
        final TextureView view = textureView.get();
        if (view != null) {
            if (mirrorPreview) {
                // Scaling y by -1 and then shifting by the view height puts the flipped image back
                // in view: with height 1080, y=100 goes to -100 and then to 980.
                matrix.postScale(1, -1);
                matrix.postTranslate(0, view.getHeight());
            }

            // Posted so that the transform is applied on the view's UI thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setTransform(matrix);
                }
            });
        }
    }

    @Override
    public void configure(ScanSettings settings) {
        // Any property value above zero turns mirroring on; zero or a negative value leaves it
        // off.
        mirrorPreview = (Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.handle, "mirror_preview_vertically") > 0);
    }

    @Override
    public void startPreview() {
        // Do nothing...
    }

    @Override
    public void bindCamera(Camera camera) throws IOException {
        TextureView tv = textureView.get();
        if (tv != null) {
            camera.setPreviewTexture(tv.getSurfaceTexture());
            camera.startPreview();
        }
    }

    public TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
            ((PreviewController.SurfaceListener) listener).onCameraOpened(FrameData.this, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
            ((PreviewController.SurfaceListener) listener).onFrameSizeChanged(FrameData.this, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
            ((PreviewController.SurfaceListener) listener).onCameraClosed(FrameData.this);
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // listener has been told the camera closed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

        }
    };
}

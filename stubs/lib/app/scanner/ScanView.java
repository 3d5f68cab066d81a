// Stand-in for the scanning SDK's ScanView (the vendored Scandit copy, src/main/java/app/scanner/ScanView.java, stays
// out of the build with the SDK): the view the app adds to its scanner screen, holding the engine (engine.ScanView) and
// an overlay with the torch button (which switches the engine's camera torch); only the members the app calls. The
// overlay draws no viewfinder.
package app.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import camera.TorchButton;

public class ScanView extends RelativeLayout {

  public final engine.ScanView engine;

  private final Overlay overlay;

  public ScanView(Context context) {
    super(context);
    engine = new engine.ScanView(context);
    overlay = new Overlay(context, engine);
    addView(overlay);
  }

  public Overlay getOverlayView() {
    return overlay;
  }

  /** The stand-in has no camera to focus. */
  public void setAutoFocusOnTapEnabled(boolean enabled) {
  }

  public void setOnScanListener(ScanListener listener) {
    engine.listener = listener;
  }

  public static class Overlay extends ScanOverlay {
    Overlay(Context context, engine.ScanView engine) {
      super(context);
      addView(new TorchButton(context, engine));
    }

    public void setViewfinderDimensions(float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight) {}
    public void setMargins(int left, int top, int right, int bottom) {}
    @Override public void setTorchOffImage(Bitmap bitmap) {}
    @Override public void setTorchOnImage(Bitmap bitmap) {}
    @Override public void setTorchEnabled(boolean enabled) {}
    @Override public void setTorchOffContentDescription(String content) {}
    @Override public void setTorchOnContentDescription(String content) {}
    @Override public void setCameraSwitchFrontContentDescription(String content) {}
    @Override public void setCameraSwitchBackContentDescription(String content) {}
    @Override public void setCameraSwitchVisibility(int mode) {}
    @Override public void setTextRecognitionSwitchVisible(boolean enabled) {}
    @Override public void setMissingCameraPermissionInfoText(String message) {}
    @Override public void setViewfinderBounds(int left, int top, int right, int bottom) {}
    @Override public void setHighlightBounds(float left, float top, float right, float bottom) {}
    @Override public void setBeepEnabled(boolean value) {}
    @Override public void setScanSoundResource(int soundsResId) {}
    @Override public void setVibrateEnabled(boolean enabled) {}
    @Override public void setGuiStyle(int guiStyle) {}
  }
}

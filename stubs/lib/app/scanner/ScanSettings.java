// Stand-in for the scanning SDK's ScanSettings (the vendored Scandit copy, src/main/java/app/scanner/ScanSettings.java,
// stays out of the build with the SDK): the fields ScanditLifecycleMixinImpl sets, with the copy's defaults, and the
// native settings handle that Native's symbology switch is keyed by (one per settings object here).
package app.scanner;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicLong;

public class ScanSettings {

  private static final AtomicLong handles = new AtomicLong();

  public static class NativeSettings {
    public final long handle = handles.incrementAndGet();
  }

  public final NativeSettings nativeSettings = new NativeSettings();
  public int orientation = 0;
  public PointF focusPoint = new PointF(0.5f, 0.5f);
  public RectF wideArea = new RectF(0, 0.4f, 1.0f, 0.6f);
  public RectF narrowArea = new RectF(0, 0.375f, 1.0f, 0.625f);
  public boolean limitedArea = false;

  public static ScanSettings create() {
    return new ScanSettings();
  }

  public void setFocusPoint(float x, float y) {
    focusPoint = new PointF(x, y);
  }
}

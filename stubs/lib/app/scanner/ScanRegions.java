// Stand-in for the scanning SDK's ScanRegions (the vendored Scandit copy, src/main/java/app/scanner/ScanRegions.java,
// stays out of the build until the SDK is served): only the members ProductMappers.transformBounds reads and writes.
// The rectangles use normalized coordinates, so 0 to 1 covers the full frame; flags and mode are the SDK's
// native constants, 0 here.
package app.scanner;

import android.graphics.RectF;

public class ScanRegions {
  public int flags;
  public int mode;
  public RectF viewfinder = new RectF(0, 0, 1, 1);
  public RectF hotspot = new RectF(0, 0, 1, 1);
  public RectF region = new RectF(0, 0, 1, 1);
}

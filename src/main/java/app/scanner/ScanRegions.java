/*
 * Holds scan flags, a mode, a code limit of 2, and three rectangles that default to the unit
 * square from (0,0) to (1,1).
 */
package app.scanner;

import android.graphics.RectF;

/**
 * The scan regions helper.
 */
public class ScanRegions {
  public int flags = com.scandit.recognition.a_2.e;
  public int mode = com.scandit.recognition.a_2.e;
  public RectF viewfinder = new RectF(0, 0, 1, 1);
  public RectF hotspot = new RectF(0, 0, 1, 1);
  public RectF region = new RectF(0, 0, 1, 1);
  public int maxCodes = 2;

  /**
   * Copies the rectangles into the new instance's own RectF objects with set, so editing the clone
   * leaves this one unchanged.
   */
  @Override
  public ScanRegions clone() {
    final ScanRegions sr = new ScanRegions();
    sr.flags = flags;
    sr.viewfinder.set(viewfinder);
    sr.hotspot.set(hotspot);
    sr.mode = mode;
    sr.region.set(region);
    sr.maxCodes = maxCodes;
    return sr;
  }
}

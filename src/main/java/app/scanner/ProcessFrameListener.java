package app.scanner;

/**
 * Interface for callback processing the current frame.
 */
public interface ProcessFrameListener {

  /**
   * Delivers the current frame and results of the recognition process.
   *
   * @param imageData the frame image data
   * @param width     the frame width
   * @param height    the frame height
   * @param result    the recognition result
   */
  public void onProcessFrame(byte[] imageData, int width, int height,
                             ScanResult result);

}

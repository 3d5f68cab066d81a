package app.scanner;

/**
 * Interface for callbacks reacting on scan events.
 */
public interface ScanListener {

  /**
   * Notifies of the arrival of a scan result.
   *
   * @param scanResult the scan result
   */
  public void onCodesScanned(ScanResult scanResult);

}

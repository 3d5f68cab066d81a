// Stand-in for the scanning SDK's TrackingResult (the result object of the vendored Scandit engine, not in the tree):
// the codes recognised in a frame, which ScanditLifecycleMixinImpl reads and clears.
package engine;

import app.scanner.ScanResult;
import barcode.Barcode;

import java.util.ArrayList;
import java.util.List;

public class TrackingResult implements ScanResult {

  private final List<Barcode> recognized;

  public TrackingResult(List<Barcode> recognized) {
    this.recognized = new ArrayList<>(recognized);
  }

  public List<Barcode> recognizedBarcodes() {
    return new ArrayList<>(recognized);
  }

  public void clear() {
    recognized.clear();
  }
}

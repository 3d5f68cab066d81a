// Stand-in for the scanning SDK's Barcode (the vendored Scandit copy, src/main/java/barcode/Barcode.java, reads its
// constants from the native library): the symbologies ScanditLifecycleMixinImpl enables, and a recognised code's data.
package barcode;

public class Barcode {
  public static final int SYMBOLOGY_EAN13 = 1;
  public static final int SYMBOLOGY_EAN8 = 2;
  public static final int SYMBOLOGY_UPCA = 3;
  public static final int SYMBOLOGY_UPCE = 4;
  public static final int SYMBOLOGY_CODE128 = 5;
  public static final int SYMBOLOGY_CODE39 = 6;
  public static final int SYMBOLOGY_QR = 7;
  public static final int SYMBOLOGY_DATA_MATRIX = 8;
  public static final int SYMBOLOGY_GS1_DATABAR = 9;

  private final int symbology;
  private final String data;

  public Barcode(int symbology, String data) {
    this.symbology = symbology;
    this.data = data;
  }

  public int getSymbology() {
    return symbology;
  }

  public String getData() {
    return data;
  }
}

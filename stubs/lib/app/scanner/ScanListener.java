// Stand-in for the scanning SDK's ScanListener (the vendored Scandit copy, src/main/java/app/scanner/ScanListener.java,
// stays out of the build with the SDK): the callback the engine stand-in calls with the codes it recognised.
package app.scanner;

public interface ScanListener {
  void onCodesScanned(ScanResult scanResult);
}

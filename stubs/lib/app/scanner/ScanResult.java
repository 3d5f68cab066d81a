// Stand-in for the scanning SDK's scan result type (the vendored Scandit copy's engine hands its
// engine.TrackingResult to app.scanner.ScanListener as this): the stand-in engine's results are TrackingResults.
package app.scanner;

public interface ScanResult {
}

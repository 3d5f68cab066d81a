package app.scanner;

import android.content.Context;
import android.widget.RelativeLayout;

import fc.TextRecognitionListener;

/**
 * View that shows the camera input together with a {@linkplain ScanOverlay}.
 * All work is delegated to a {@link engine.ScanView} engine, which is a
 * {@link engine.BarcodeScanView} created with default {@link ScanSettings}.
 */
public class ScanView extends RelativeLayout implements engine.ScanView {

  /**
   * Constant with the value 0.
   */
  public static final int NONE = 0;

  /**
   * The engine that does the actual work of this view.
   */
  public engine.ScanView engine;

  /**
   * Creates a ScanView with the given context and default scan settings
   * (see {@link ScanSettings#create()}).
   *
   * @param context The associated context.
   */
  public ScanView(Context context) {
    // The engine receives this view as its host, so the engine is created last, after the layout
    // itself is constructed.
    super(context);
    final ScanSettings settings = ScanSettings.create();
    // The settings travel to the engine inside this holder through its n field.
    final androidx.navigation.j_2 params = new androidx.navigation.j_2();
    params.n = settings;
    // The engine is the only place where scanning state lives; every method below forwards to it
    // unchanged.
    engine = new engine.BarcodeScanView(context, params, this);
  }

  /**
   * Starts scanning.
   *
   * @param runnable Runnable that is passed on to the engine.
   */
  @Override
  public void startScanning(Runnable runnable) {
    // Starting is asynchronous in the engine; the runnable is handed over rather than run here.
    engine.startScanning(runnable);
  }

  /**
   * Stops scanning.
   *
   * @param runnable Runnable that is passed on to the engine.
   */
  @Override
  public void stopScanning(Runnable runnable) {
    // Forwarded the same way as starting, so callers get no completion signal from this view
    // itself.
    engine.stopScanning(runnable);
  }

  /**
   * Sets whether the engine should be running or not.
   *
   * @param running Whether the engine should run or not.
   * @param runnable Runnable that is passed on to the engine.
   */
  @Override
  public void setRunning(boolean running, Runnable runnable) {
    // One call covers both start and stop, chosen by the flag.
    engine.setRunning(running, runnable);
  }

  /**
   * Applies the scan settings.
   *
   * @param settings The scan settings.
   * @param runnable Runnable that is passed on to the engine.
   */
  @Override
  public void applySettings(ScanSettings settings, Runnable runnable) {
    // The settings object is passed by reference; this view keeps no copy of it.
    engine.applySettings(settings, runnable);
  }

  /**
   * Returns the overlay view object of the engine.
   */
  @Override
  public ScanOverlay getOverlayView() {
    // The overlay belongs to the engine, so this may differ after the engine is replaced.
    return engine.getOverlayView();
  }
  
  /**
   * Sets whether tapping on the viewfinder will set the camera's focus region to that particular location.
   * 
   * @param autoFocusOnTap
   * 		whether tapping on the viewfinder will set the camera's focus region to that particular location
   */
  @Override
  public void setAutoFocusOnTapEnabled(boolean autoFocusOnTap) {
    engine.setAutoFocusOnTapEnabled(autoFocusOnTap);
  }
  
  /**
   * Sets a listener/callback to react on license validation events. 
   * 
   * @param licenseValidationListener
   * 		the LicenseValidationListener instance from which the callback will be called
   */
  @Override
  public void setLicenseValidationListener(LicenseValidationListener licenseValidationListener) {
    engine.setLicenseValidationListener(licenseValidationListener);
  }
  
  /**
   * Forwarded as is; the engine decides when the listener is called.
   */
  @Override
  public void setOnScanListener(ScanListener scanListener) {
    engine.setOnScanListener(scanListener);
  }
  
  /**
   * Only forwards the flag; gesture handling stays in the engine.
   */
  @Override
  public void setPinchToZoomEnabled(boolean pinchToZoomEnabled) {
    engine.setPinchToZoomEnabled(pinchToZoomEnabled);
  }
  
  /**
   * Forwarded as is; the listener receives raw frame bytes along with the result.
   */
  @Override
  public void setProcessFrameListener(ProcessFrameListener processFrameListener) {
    engine.setProcessFrameListener(processFrameListener);
  }
  
  /**
   * Forwarded as is; property change events come from the engine.
   */
  @Override
  public void setPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    engine.setPropertyChangeListener(propertyChangeListener);
  }  
  
  /**
   * Sets a listener/callback to react on text recognition results. 
   * 
   * @param textRecognitionListener
   * 		the TextRecognitionListener instance from which the callback will be called
   */
  @Override
  public void setTextRecognitionListener(TextRecognitionListener textRecognitionListener) {
    engine.setTextRecognitionListener(textRecognitionListener);
  }  
}

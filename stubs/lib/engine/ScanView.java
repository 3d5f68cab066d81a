// Stand-in for the scanning SDK's engine (the vendored Scandit copy's engine.BarcodeScanView/EngineThread over the
// native library, which stay out of the build): the members ScanditLifecycleMixinImpl calls, and a camera frame's way
// in (processFrame), whose decoding is handed to ZXing for the symbologies enabled in the applied settings.
// Licence: the engine takes the key from ScanSession.licenseKey when scanning begins and, as an engine without a valid
// licence does, refuses it: every key is refused here, so frames give no codes (licenseRefused stays true).
// Camera: as the SDK's camera controller, the engine opens the device's camera (Robolectric's camera shadow here) when
// scanning begins, if the app holds the camera permission, and sets its torch through the camera's flash mode.
package engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import app.scanner.ScanListener;
import app.scanner.ScanSession;
import app.scanner.ScanSettings;
import barcode.Barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.scandit.recognition.Native;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScanView {

  private static final BarcodeFormat[] FORMATS = {null, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
      BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.QR_CODE,
      BarcodeFormat.DATA_MATRIX, BarcodeFormat.RSS_14};

  public ScanListener listener;
  public boolean licenseRefused = true;
  public Camera camera;
  private final Context context;
  private ScanSettings settings;
  public boolean scanning;

  public ScanView(Context context) {
    this.context = context;
  }

  public void applyScanSettings(ScanSettings settings, Runnable applied) {
    this.settings = settings;
    if (applied != null) applied.run();
  }

  public void beginScanning(boolean paused, Runnable started) {
    String key = ScanSession.licenseKey.get();
    licenseRefused = key == null || !isValidLicense(key);
    scanning = !paused;
    if (camera == null && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      camera = Camera.open();
    }
    if (started != null) started.run();
  }

  /** The torch button's click: the camera's torch goes on, or off when it is on. */
  public void switchTorch() {
    if (camera == null) return;
    Camera.Parameters parameters = camera.getParameters();
    boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
    parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
    camera.setParameters(parameters);
  }

  /** No key is valid: the licence server is not reachable and no licence was issued for this build. */
  private static boolean isValidLicense(String key) {
    return false;
  }

  public void resumeScanning(Runnable resumed) {
    scanning = true;
    if (resumed != null) resumed.run();
  }

  public void pauseScanning(Runnable paused) {
    scanning = false;
    if (paused != null) paused.run();
  }

  /** A camera preview frame (NV21: the luminance plane first). */
  public void processFrame(byte[] frame, int width, int height) {
    if (!scanning || licenseRefused || settings == null || listener == null) return;
    List<BarcodeFormat> formats = new ArrayList<>();
    for (int symbology : Native.enabledSymbologies(settings.nativeSettings.handle)) formats.add(FORMATS[symbology]);
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    Result result;
    try {
      result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
          new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))), hints);
    } catch (NotFoundException e) {
      return;
    }
    int symbology = java.util.Arrays.asList(FORMATS).indexOf(result.getBarcodeFormat());
    listener.onCodesScanned(new TrackingResult(Collections.singletonList(new Barcode(symbology, result.getText()))));
  }
}

/*
 * During scanner setup, sets the gpu_localization_enabled property to 0 when reading it through
 * the native settings gives -1. For the camera, it applies the larger exposure and picks the fps
 * range by Android version: the lower-minimum search on M and later, the higher-minimum search
 * before.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import app.scanner.ScanSettings;

import com.scandit.recognition.Native;

public class GpuLocalizationFpsSettings extends CameraSettings {

	public GpuLocalizationFpsSettings(Context context) {
		super(context, new Options());
	}

	@Override
	public void configureScanner(ScanSettings scanSettings) {
		// The property is read through the native settings handle. Any result other than -1 is
		// left as it is.
		int enabled = Native.sc_barcode_scanner_settings_get_property(scanSettings.nativeSettings.handle, "gpu_localization_enabled");
		if(enabled == -1) {
			scanSettings.setProperty("gpu_localization_enabled", 0);
		}
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			CameraSettings.setFpsRangeMinMax(parameters, 30000);
		} else {
			CameraSettings.setFpsRange(parameters, 30000, false);
		}
	}
}

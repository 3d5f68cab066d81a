/*
 * Same camera and scanner tuning as the fps variant: the larger of the configured and caller
 * exposure, the fps search chosen by Android version, and gpu_localization_enabled set to 0 only
 * when the native read gives -1.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import app.scanner.ScanSettings;

import com.scandit.recognition.Native;

public class GpuLocalizationSettings extends CameraSettings {

	public GpuLocalizationSettings(Context context) {
		super(context, new Options());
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

	@Override
	public void configureScanner(ScanSettings settings) {
		// Only a read result of -1 leads to a write. Every other value stays untouched.
		int enabled = Native.sc_barcode_scanner_settings_get_property(settings.nativeSettings.handle, "gpu_localization_enabled");
		if(enabled == -1) {
			settings.setProperty("gpu_localization_enabled", 0);
		}
	}
}

/*
 * Options turn on both fps adjust and scene mode. Scanner setup sets gpu_localization_enabled to 0
 * when the native read gives -1. The camera always gets the larger exposure and the higher-minimum
 * fps search up to 30 fps, whatever the Android version.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;

import app.scanner.ScanSettings;

import com.scandit.recognition.Native;

public class GpuLocalizationSharpSettings extends CameraSettings {

	public GpuLocalizationSharpSettings(Context context) {
		super(context, createOptions());
	}

	private static CameraSettings.Options createOptions() {
		CameraSettings.Options options = new CameraSettings.Options();
		options.focusLocked = false;
		options.fpsAdjust = true;
		options.sceneMode = true;
		options.exposure = 0;
		return options;
	}

	@Override
	public void configureScanner(ScanSettings scanSettings) {
		// Any read result other than -1 leaves the property as it is.
		int enabled = Native.sc_barcode_scanner_settings_get_property(scanSettings.nativeSettings.handle, "gpu_localization_enabled");
		if(enabled == -1) {
			scanSettings.setProperty("gpu_localization_enabled", 0);
		}
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));
		CameraSettings.setFpsRange(parameters, 30000, false);
	}
}

/*
 * Always sets sharpness to the string "0", then applies the larger exposure and the higher-minimum
 * range up to 30 fps. Its options turn on scene mode and leave fps adjust off.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;

public class SharpnessStringCameraSettings extends CameraSettings {

	public SharpnessStringCameraSettings(Context context) {
		super(context, createOptions());
	}

	private static CameraSettings.Options createOptions() {
		CameraSettings.Options options = new CameraSettings.Options();
		options.focusLocked = false;
		options.fpsAdjust = false;
		options.sceneMode = true;
		options.exposure = 0;
		options.sharpnessAdjust = true;
		return options;
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		// The value is written as a string and is not checked against any reported sharpness
		// bounds.
		parameters.set("sharpness", "0");
		CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));
		CameraSettings.setFpsRange(parameters, 30000, false);
	}
}

/*
 * Writes raw keys to set sharpness and contrast to 0 and to disable mce, then applies exposure and
 * the higher-minimum range up to 30 fps.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;

public class SharpnessOffCameraSettings extends CameraSettings {

	public SharpnessOffCameraSettings(Context context) {
		super(context, createOptions());
	}

	private static CameraSettings.Options createOptions() {
		CameraSettings.Options options = new CameraSettings.Options();
		options.focusLocked = false;
		options.fpsAdjust = true;
		options.sceneMode = false;
		// This -1 acts as an exposure floor: applyParameters uses the larger of it and the
		// caller's value.
		options.exposure = -1;
		return options;
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		parameters.set("sharpness", 0);
		parameters.set("mce", "disable");
		parameters.set("contrast", 0);
		CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));
		CameraSettings.setFpsRange(parameters, 30000, false);
	}
}

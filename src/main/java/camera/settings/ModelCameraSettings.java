/*
 * Settings keyed on a model string. It turns on the phase-af and dynamic-range-control keys and
 * applies exposure and the higher-minimum range up to 30 fps. The model name decides whether the
 * focus workaround is needed.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;

public class ModelCameraSettings extends CameraSettings {
	public final String modelName;

	public ModelCameraSettings(Context context, String s) {
		super(context, createOptions());
		this.modelName = s;
	}

	/**
	 * Lets subclasses pass their own options. The two-argument form uses createOptions instead.
	 */
	public ModelCameraSettings(Context context, String s, Options options) {
		super(context, options);
		this.modelName = s;
	}

	private static Options createOptions() {
		CameraSettings.Options options = new CameraSettings.Options();
		options.focusLocked = false;
		options.fpsAdjust = false;
		options.sceneMode = true;
		options.exposure = 0;
		return options;
	}

	@Override
	public boolean needsFocusWorkaround() {
		// Only one exact string turns the workaround on here. Subclasses replace this test.
		return "scandit-phase_af-initial_trigger".equals(modelName);
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		parameters.set("phase-af", "on");
		parameters.set("dynamic-range-control", "on");
		CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));
		CameraSettings.setFpsRange(parameters, 30000, false);
	}
}

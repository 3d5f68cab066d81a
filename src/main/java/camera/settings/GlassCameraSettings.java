/*
 * Settings with single-shot focus and landscape-ordered preview sizes. The fps range and exposure
 * are chosen per model from the model name passed to the constructor.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;

import focus.FocusMode;
import focus.SingleFocusMode;

public class GlassCameraSettings extends CameraSettings {

	public final String modelName;

	public GlassCameraSettings(Context context, String modelName) {
		super(context, new Options());
		this.modelName = modelName;
	}

	@Override
	public FocusMode createFocusHandler() {
		return new SingleFocusMode();
	}

	@Override
	public CameraSettings.Size2 createSize(int width, int height) {
		// The longer side always becomes the width, so (720, 1280) is returned as (1280, 720).
		int a = Math.max(width, height);
		int b = Math.min(width, height);
		return new CameraSettings.Size2(a, b);
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		// Model names are compared exactly and case-sensitively. One model gets a range pinned at
		// 30 fps, and the others use the general search.
		if("glass1".equals(modelName)) {
			parameters.setPreviewFpsRange(30000, 30000);
		} else {
			CameraSettings.setFpsRange(parameters, 30000, false);
		}

		// One model gets a fixed exposure of -1.5, ignoring both the configured and the caller
		// values.
		if("glass 2 (oem)".equals(modelName)) {
			CameraSettings.setExposureCompensation(parameters, -1.5f);
		} else {
			CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));
		}
	}

}

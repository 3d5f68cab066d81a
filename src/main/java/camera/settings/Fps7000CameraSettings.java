/*
 * Sets exposure to the larger of the configured -1 and the caller's value. It then prefers the
 * exact preview range of 7 to 30 fps, falls back to the lowest-minimum range that ends at 30 fps,
 * and finally uses the general 30 fps search.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;

public class Fps7000CameraSettings extends CameraSettings {

	public Fps7000CameraSettings(Context context) {
		super(context, createOptions());
	}

	private static Options createOptions() {
		Options options = new Options();
		options.focusLocked = false;
		options.fpsAdjust = true;
		options.sceneMode = false;
		options.exposure = -1;
		return options;
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		// For example, a caller value of -2 gives -1, and a caller value of 0.5 gives 0.5.
		CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));

		for(int[] range : parameters.getSupportedPreviewFpsRange()) {
			if(range[0] == 7000 && range[1] == 30000) {
				parameters.setPreviewFpsRange(7000, 30000);
				return;
			}
		}

		// Otherwise take the range ending at 30 fps with the lowest minimum.
		int[] bestRange = null;
		// Starting at 30000 means a range whose minimum is already 30000 never qualifies.
		int bestRangeFps = 30000;

		for(int[] range : parameters.getSupportedPreviewFpsRange()) {
			if(range[0] < bestRangeFps && range[1] == 30000) {
				bestRange = range;
				bestRangeFps = range[0];
			}
		}

		if(bestRange != null) {
			parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
		} else {
			// Reached when no range ends exactly at 30000, e.g. only [15000,24000] exists, which
			// setFpsRange then selects.
			CameraSettings.setFpsRange(parameters, 30000, false);
		}
	}
}

/*
 * Applies the larger of the configured and caller exposure, then picks the highest-maximum range
 * up to 30 fps whose minimum is below 16 fps, preferring the higher minimum.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

public class FpsClampCameraSettings extends CameraSettings {

	public FpsClampCameraSettings(Context context) {
		super(context, new Options());
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));

		List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
		if(fpsRanges.size() == 0) {
			return;
		}

		int[] bestRange = null;
		for(int[] range : fpsRanges) {
			if(range[1] > 30000) {
				continue;
			}

			// For example, [15000,30000] is kept but [30000,30000] is skipped. If every range is
			// skipped, nothing is set.
			if(range[0] >= 16000) {
				continue;
			}

			if(bestRange == null || range[1] > bestRange[1] || (range[1] == bestRange[1] && range[0] > bestRange[0])) {
				bestRange = range;
			}
		}

		if(bestRange != null) {
			parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
		}
	}

}

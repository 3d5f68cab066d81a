/*
 * Uses default options and applies the larger of the configured and caller exposure. On Android M
 * and later it prefers the lowest-minimum range up to 30 fps; on older versions it prefers the
 * highest-minimum range.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

public class FpsCameraSettings extends CameraSettings {

	public FpsCameraSettings(Context context) {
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
}

/*
 * Settings whose only tuning is the preview fps range: applyParameters leaves exposure alone and
 * picks the range with the highest maximum up to 30 fps, preferring the lower minimum.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;

public class DefaultFpsCameraSettings extends CameraSettings {

	public DefaultFpsCameraSettings(Context context) {
		super(context, createOptions());
	}

	/**
	 * Only fpsAdjust differs from the default options.
	 */
	private static CameraSettings.Options createOptions() {
		CameraSettings.Options options = new CameraSettings.Options();
		options.fpsAdjust = true;
		return options;
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		CameraSettings.setFpsRangeMinMax(parameters, 30000);
	}

}

/*
 * Sets sharpness to 0 only when the camera's reported sharpness bounds include 0 or are missing.
 * The fps search depends on both the Android version and a sharpnessFix flag taken from the
 * extended options.
 */
package camera.settings;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

public class MinSharpnessCameraSettings extends CameraSettings {

	/**
	 * Adds one flag to the shared options. The constructor takes this subtype so that it can read
	 * the flag.
	 */
	public static class MinSharpnessOptions extends Options {
		public boolean sharpnessFix = false;
	}

	public boolean sharpnessFix;

	public MinSharpnessCameraSettings(Context context, MinSharpnessOptions options) {
		super(context, options);
		sharpnessFix = options.sharpnessFix;
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureCompensation) {
		CameraSettings.setExposureCompensation(parameters, Math.max(exposure, exposureCompensation));

		Integer minSharpness = null;
		String s = parameters.get("min-sharpness");
		if(s != null) {
			try {
				// A value that is not an integer is ignored. The bound then stays null and counts
				// as not reported.
				minSharpness = Integer.parseInt(s);
			} catch(NumberFormatException ignored) {
			}
		}

		Integer maxSharpness = null;
		s = parameters.get("max-sharpness");
		if(s != null) {
			try {
				maxSharpness = Integer.parseInt(s);
			} catch(NumberFormatException ignored) {
			}
		}

		// Only set sharpness to 0 when the reported range allows it, or when no range is reported.
		if(minSharpness == null || maxSharpness == null || (minSharpness.intValue() <= 0 && maxSharpness.intValue() >= 0)) {
			// Bounds of -2 and 2 allow the write. Bounds of 1 and 6 skip it, so the camera's
			// sharpness is left as is.
			parameters.set("sharpness", "0");
		}

		// The lower-minimum search needs both Android M or later and sharpnessFix; otherwise the
		// higher-minimum search is used.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sharpnessFix) {
			CameraSettings.setFpsRangeMinMax(parameters, 30000);
		} else {
			CameraSettings.setFpsRange(parameters, 30000, false);
		}
	}
}

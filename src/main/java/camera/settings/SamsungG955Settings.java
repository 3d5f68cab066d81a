/*
 * Model settings that always need the focus workaround. They turn sharpnessAdjust off when the
 * device's own normalized Build.MODEL starts with a fixed prefix.
 */
package camera.settings;

import android.content.Context;
import android.os.Build;

public class SamsungG955Settings extends ModelCameraSettings {

	public SamsungG955Settings(Context context, String s) {
		super(context, s, createOptions());
	}

	private static CameraSettings.Options createOptions() {
		CameraSettings.Options options = new CameraSettings.Options();
		options.focusLocked = false;
		options.fpsAdjust = false;
		options.sceneMode = true;
		options.exposure = 0;
		options.forceMax = false;
		// Reads the running device's model, not the name passed to the constructor.
		options.sharpnessAdjust = !CameraSettings.normalizeModel(Build.MODEL).startsWith("sm-g955");
		return options;
	}

	@Override
	public boolean needsFocusWorkaround() {
		return true;
	}
}

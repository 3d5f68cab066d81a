/*
 * Same rule as its siblings, except one exact string, but built with default Options.
 */
package camera.settings;

import android.content.Context;

public class SamsungG925Settings extends ModelCameraSettings {

	public SamsungG925Settings(Context context, String s) {
		super(context, s, new CameraSettings.Options());
	}

	@Override
	public boolean needsFocusWorkaround() {
		return !"sm-g925f".equals(modelName);
	}
}

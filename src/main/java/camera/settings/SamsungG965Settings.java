/*
 * Model settings whose focus workaround is on for every model name except one exact string.
 */
package camera.settings;

import android.content.Context;

public class SamsungG965Settings extends ModelCameraSettings {

	public SamsungG965Settings(Context context, String s) {
		super(context, s);
	}

	@Override
	public boolean needsFocusWorkaround() {
		return !"sm-g965f".equals(modelName);
	}
}

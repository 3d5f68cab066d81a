/*
 * Model settings whose focus workaround is on for every model name except one exact string.
 */
package camera.settings;

import android.content.Context;

public class SamsungN950Settings extends ModelCameraSettings {

	public SamsungN950Settings(Context context, String s) {
		super(context, s);
	}

	@Override
	public boolean needsFocusWorkaround() {
		return !"sm-n950f".equals(modelName);
	}
}

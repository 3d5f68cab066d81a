/*
 * Model settings whose focus workaround is on for every model name except one exact string.
 */
package camera.settings;

import android.content.Context;

public class SamsungA530Settings extends ModelCameraSettings {

	public SamsungA530Settings(Context context, String s) {
		super(context, s);
	}

	@Override
	public boolean needsFocusWorkaround() {
		return !"sm-a530f".equals(modelName);
	}
}

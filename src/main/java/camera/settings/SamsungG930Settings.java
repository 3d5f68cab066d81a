/*
 * Focus workaround is on for every model name except two exact strings.
 */
package camera.settings;

import android.content.Context;

public class SamsungG930Settings extends ModelCameraSettings {

	public SamsungG930Settings(Context context, String s) {
		super(context, s);
	}

	@Override
	public boolean needsFocusWorkaround() {
		return !"sm-g930f".equals(modelName) && !"sm-g930v".equals(modelName);
	}
}

/*
 * Records an autofocus result on the controller as focus state 3 or 4, then posts handler message
 * 0, which marks focus ready again.
 */
package app.camera;

import android.hardware.Camera;

public class AutoFocusListener implements Camera.AutoFocusCallback {
    public final LegacyCamera controller;

    public AutoFocusListener(LegacyCamera controller) {
        this.controller = controller;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        this.controller.focusState = success?3:4;
        this.controller.handler.sendMessage(this.controller.handler.obtainMessage(0, this.controller));
    }
}

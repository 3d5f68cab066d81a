/*
 * Converts a normalized rectangle into a MeteringRectangle in texture pixels. It scales by the
 * texture size minus one and uses weight 1.
 */
package app.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Size;

import app.camera.CameraState;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MeteringRectangles {

    public static MeteringRectangle toMeteringRectangle(CameraState.NormalizedRect rect, Size textureSize) {
        float width = textureSize.getWidth()-1;
        float height = textureSize.getHeight()-1;
        float top = rect.top * width;
        float left = rect.left * height;
        float meteringWidth = rect.width * width;
        float meteringHeight = rect.height * height;
        int x = (int) top;
        int y = (int) left;
        int meteringX = (int) meteringWidth;
        int meteringY = (int) meteringHeight;
        // An origin that truncates to 0 is moved to 1 and its extent shrinks by one. An extent
        // ending exactly at the texture size also loses one. For a 100-wide texture with top 0 and
        // width 1: x=0 and meteringX=99, which become x=1 and meteringX=98.
        if (x == 0) {
            meteringX--;
            x = 1;
        }
        if (y == 0) {
            meteringY--;
            y = 1;
        }
        if (meteringX+x == textureSize.getWidth()) {
            meteringX--;
        }
        if (meteringY+y == textureSize.getHeight()) {
            meteringY--;
        }
        return new MeteringRectangle(x, y, meteringX, meteringY, 1); // 1 is "metering weight", very low
    }

}

/*
 * A line overlay whose onDraw locks the instance, the same lock that OverlayEntry.setLayer takes
 * when it changes the paint style.
 */
package overlay;

import android.content.Context;
import android.graphics.Canvas;

import geometry.Quadrilateral;

public class SynchronizedLineOverlay extends LineOverlay {
    public SynchronizedLineOverlay(Context context) {
        super(context);
    }

    @Override
    public synchronized void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    public void setResult(Quadrilateral result) {
        super.setResult(result);
    }
}

/*
 * Base class for drawable layers. It holds a stroke Paint, an enabled flag that gates draw, a
 * selected flag that subclasses use, and the last quadrilateral result. Subclasses implement
 * onDraw, and callers go through draw, so a disabled overlay paints nothing.
 */
package overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import geometry.Quadrilateral;

public abstract class Overlay {
    public final Context context;
    public final Paint paint;
    public boolean selected;
    public boolean enabled;
    public Quadrilateral result;

    public Overlay(Context context) {
        this.context = context;

        paint = new Paint();
        // Stroke is the default style; TextOverlay entries switch to fill for layers above 1.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // paint specific configuration
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // layer specific configuration
        enabled = true;
    }

    public abstract void onDraw(Canvas c);

    public void draw(Canvas canvas) {
        // onDraw runs only while enabled. Subclasses may also check selected.
        if (enabled) {
            onDraw(canvas);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setResult(Quadrilateral s) {
        this.result = s;
    }
}

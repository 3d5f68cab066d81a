/*
 * Draws a quadrilateral as a closed outline. setResult rebuilds the path through the four corners,
 * and onDraw strokes that path with the paint set up in the constructor.
 */
package overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;

import display.DisplayUtils;

import geometry.Quadrilateral;

public class LineOverlay extends Overlay {

    public final Path path;

    public LineOverlay(Context context) {
        super(context);

        path = new Path();

        // A fixed outline color, and a stroke width of one dp converted to pixels for the screen
        // density.
        int color = Color.rgb(57, 192, 204);
        paint.setColor(color);
        paint.setStrokeWidth(DisplayUtils.dpToPx(context,1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setResult(Quadrilateral result) {
        super.setResult(result);
        // The path is reset first, so a null result leaves an empty outline instead of the
        // previous shape.
        path.reset();
        if (result != null) {
            // Corners are cast to android Point and joined top-left, top-right, bottom-right,
            // bottom-left, which traces the perimeter without crossing. close() adds the last side
            // back to the start.
            Point topLeft = (Point) result.topLeft;
            path.moveTo(topLeft.x, topLeft.y);
            Point topRight = (Point) result.topRight;
            path.lineTo(topRight.x, topRight.y);
            Point bottomRight = (Point) result.bottomRight;
            path.lineTo(bottomRight.x, bottomRight.y);
            Point bottomLeft = (Point) result.bottomLeft;
            path.lineTo(bottomLeft.x, bottomLeft.y);
            path.close();
        }
    }
}

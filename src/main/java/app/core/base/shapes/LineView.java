/*
 * Draws one anti-aliased line between the two points of a Coordinate, in the paint's colour and
 * stroke width. Each setter stores its value and invalidates the view so that the next draw uses
 * it; while no Coordinate is set, nothing is drawn.
 */
package app.core.base.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A view that draws one straight line, e.g. a divider. */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Coordinate coordinate;

    public LineView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (coordinate != null)
            canvas.drawLine(coordinate.x1, coordinate.y1, coordinate.x2, coordinate.y2, paint);
    }
}

/*
 * Draws a bar that fills from the left in proportion to a 0 to 100 percent, with that percent
 * written as centered text; each setter stores its value and calls invalidate, so onDraw repaints
 * with it.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A horizontal progress bar with its percent written in the middle. */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frontColor;
    private int backColor;
    private int textColor;
    private int percent;

    public ProgressView(Context context) {
        super(context);
    }

    public void setFrontColor(int color) {
        frontColor = color;
        invalidate();
    }

    public void setBackColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setPercent(int percent) {
        // Clamps into 0..100, so 150 draws a full bar reading 100% and -5 an empty one reading 0%.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(backColor);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(frontColor);
        // Float division keeps fractional widths: a 300-pixel view at 33% fills to 99.0.
        canvas.drawRect(0, 0, width * percent / 100f, height, paint);
        paint.setColor(textColor);
        paint.setTextSize(height * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting ascent (negative) and descent from height centers the glyph box: height 100,
        // ascent -56 and descent 14 put the baseline at (100 + 56 - 14) / 2 = 71.
        canvas.drawText(percent + "%", width / 2f, (height - paint.ascent() - paint.descent()) / 2f, paint);
    }
}

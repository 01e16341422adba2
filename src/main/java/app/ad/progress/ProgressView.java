/*
 * Draws a horizontal progress bar: first a line across the full padded width in the fill color,
 * then a line over it in the stroke color whose length is the progress share of that width.
 * setProgress and setStyle both change the state that onDraw reads, then request a redraw. Both
 * constructors set the stroke width to 4dp in pixels.
 */
package app.ad.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralrero.iab.utils.IabElementStyle;

import adui.DensityUtils;
import adui.StyledElement;
import adui.ThemeColors;

public class ProgressView extends View implements StyledElement {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // percentage, 0..100
    public float progress = 0;
    /**
     * Both constructors replace this value through initDefaults, so 15 only lasts until
     * construction ends.
     */
    public float strokeWidth = 15;
    public int strokeColor = ThemeColors.DEFAULT_STROKE_COLOR;
    public int fillColor = Color.TRANSPARENT;

    public ProgressView(Context context) {
        super(context);
        initDefaults();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Vertical centre of the bar, e.g. measured height 40 and top padding 10 give y = 30.
        float middle = getPaddingTop() + getMeasuredHeight() / 2f;

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(fillColor);
        canvas.drawLine(getPaddingLeft(), middle, getPaddingLeft() + width, middle, paint);

        paint.setColor(strokeColor);
        canvas.drawLine(getPaddingLeft(), middle, getPaddingLeft() + width * progress / 100f, middle, paint);
    }

    public final void initDefaults() {
        strokeWidth = DensityUtils.dpToPx(getContext(), 4f);
    }

    @Override
    public void setStyle(@NonNull IabElementStyle style) {
        strokeColor = style.getStrokeColor();
        fillColor = style.getFillColor();

        strokeWidth = style.getStrokeWidth(getContext());
        setAlpha(style.getOpacity());

        postInvalidate();
    }
}

/*
 * A single-line, centred TextView whose background is a GradientDrawable with corners rounded to
 * half the height, forming a pill, and which can draw an outline over its text. setStyle copies
 * colors, font, opacity, padding and the outline setting from an IabElementStyle. Before
 * measuring, the text size is adjusted so the text fills an exact height and shrinks to fit an
 * exact width.
 */
package app.ad.progress;

import adui.StyledElement;
import adui.ThemeColors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrero.iab.utils.IabElementStyle;

public class StyledTextView extends TextView implements StyledElement {
    @Nullable
    public GradientDrawable backgroundDrawable;
    @Nullable
    public Paint strokePaint;
    public boolean outlined = false;
    /**
     * Outline bounds, inset by half the stroke width; they are updated only in onSizeChanged.
     */
    public final RectF rect = new RectF();

    public StyledTextView(Context context) {
        super(context);
        init(context);
    }

    public StyledTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (outlined && strokePaint != null) {
            // A radius of half the height makes both ends fully round, matching the background
            // corners.
            float radius = (float) getHeight() / 2.f;
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }

    // Shrinks the text so that it fits an exact height and an exact width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            // The text size becomes the whole content height in pixels: an exact 48 px height with
            // 8 px compound padding at top and bottom gives size 32.
            int calculatedTextSize = MeasureSpec.getSize(heightMeasureSpec) -
                    getCompoundPaddingTop() - getCompoundPaddingBottom();
            if (getTextSize() != calculatedTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, calculatedTextSize);
            }
        }
        if (widthMode == MeasureSpec.EXACTLY && getText() != null) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec) -
                    getCompoundPaddingLeft() - getCompoundPaddingRight();
            // Width is measured at the size that may have just been set from the height, so both
            // limits apply, height first.
            float desiredWidth = getPaint().measureText(getText(), 0, getText().length());

            if (specWidth < desiredWidth) {
                // Scales the size by the ratio of room to need: 100 px of room for text measuring
                // 150 px at size 30 gives 30 x 100 / 150 = 20. The cast rounds down.
                int calculatedTextSize = (int) (getTextSize() * ((float) specWidth / desiredWidth));
                if (getTextSize() != calculatedTextSize) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, calculatedTextSize);
                }
            }
        }
        // The parent measure runs last so that it uses the adjusted text size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (backgroundDrawable != null) {
            // The corner radius tracks the height so the background stays pill-shaped after a
            // resize.
            backgroundDrawable.setCornerRadius(h / 2.f);
        }
        if (outlined && strokePaint != null) {
            float strokeWidth = strokePaint.getStrokeWidth() / 2.f;
            rect.set(0 + strokeWidth, 0 + strokeWidth, w - strokeWidth, h - strokeWidth);
        }
    }

    public void init(@NonNull Context context) {
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(ThemeColors.backgroundColor);
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        setBackgroundDrawable(backgroundDrawable);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so that colors go into the pill drawable rather than replacing it with a
        // plain color.
        if (backgroundDrawable != null) {
            backgroundDrawable.setColor(color);
        }
    }

    @Override
    public void setStyle(@NonNull IabElementStyle style) {
        outlined = style.isOutlined();
        // The paint is created only for an outlined style. onDraw also checks the flag, so an
        // unoutlined style draws no outline.
        if (outlined) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(style.getStrokeColor());
            strokePaint.setStrokeWidth(style.getStrokeWidth(getContext()));
        }
        // Text takes the style's stroke color, the same color as the outline.
        setTextColor(style.getStrokeColor());
        setBackgroundColor(style.getFillColor());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getFontSize(getContext()));
        setTypeface(Typeface.create(Typeface.DEFAULT, style.getFontStyle()));
        setAlpha(style.getOpacity());
        setPadding(
                style.getPaddingLeft(getContext()),
                style.getPaddingTop(getContext()),
                style.getPaddingRight(getContext()),
                style.getPaddingBottom(getContext())
        );
    }
}

/*
 * Draws a circular progress indicator: a disc filled in the track color with a progress-colored
 * ring, and in its centre either a number or a tinted bitmap. updateLayoutBounds derives the
 * square bounds, the centre and the stroke rectangle from the view size, padding and stroke width.
 * It runs on size change and on style and color updates, and onDraw reads those cached values.
 * setProgress and setImage change the state and post a redraw, while setStyle applies an
 * IabElementStyle.
 */
package app.ad.progress;

import adui.DensityUtils;
import adui.StyledElement;
import adui.ThemeColors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrero.iab.utils.IabElementStyle;

public class CircleProgressView extends View implements StyledElement {
    /**
     * Percent from 0 to 100. The ring shows the share not yet reached, so 100 draws no ring.
     */
    public float progress = 100.f;
    public float strokeWidth = 5.f;
    public float centerX = 54.f;
    public float centerY = 54.f;
    public int progressColor = ThemeColors.primaryColor;
    public int trackColor = ThemeColors.backgroundColor;
    public int textStyle;
    /**
     * Fraction of the inscribed square trimmed from each side to get the text size.
     */
    public float textSizeRatio = 0.071428575f;
    /**
     * Number shown in the centre; zero with no image suppresses all drawing.
     */
    public int value;

    public boolean hasBorder = false;
    public float imageInset = 0.f;
    /**
     * Square area of the indicator, centred in the view. borderRect is the same square inset by
     * half the stroke width so that strokes stay inside it.
     */
    public final RectF bounds = new RectF();
    public final RectF borderRect = new RectF();

    @Nullable
    public Paint arcPaint;
    @Nullable
    public Paint textPaint;
    @Nullable
    public Paint imageBorderPaint;
    @Nullable
    public Rect srcRect;
    @Nullable
    public RectF destRect;
    @Nullable
    public Paint bitmapPaint;
    public Bitmap image;

    public CircleProgressView(@NonNull Context context) {
        super(context);
        initPaints(context);
    }

    public CircleProgressView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout, or when there is neither a value nor an image.
        if (getWidth() == 0 || getHeight() == 0 || (value == 0 && image == null)) {
            return;
        }
        drawProgressArc(canvas);
        if (image != null) {
            drawImage(canvas);
        } else {
            drawValueText(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayoutBounds();
    }

    /**
     * Returns the side of the square inscribed in the circle, shrunk by the inset fraction on both
     * sides. With 100 px bounds, a border and a 5 px stroke, the diameter taken is 90 and the side
     * is 45 x 1.414 = 63.6. With the default text ratio the result is about 63.6 - 9.1 = 54.5.
     */
    public final float computeImageSize(float inset, boolean hasBorder) {
        float radius = hasBorder ? bounds.width() - strokeWidth * 2 : bounds.width();
        float imageSize = (float) ((radius / 2) * (Math.sqrt(2)));
        return imageSize - (imageSize * inset) * 2.f;
    }

    public final void drawProgressArc(Canvas canvas) {
        if (arcPaint == null) {
            arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        float startAngle = 270;
        // The sweep is the remaining share, running clockwise from the top: progress 25 gives 360
        // - 90 = 270 degrees.
        float progressAngle = progress * 360.f * 0.01f;
        progressAngle = 360.f - progressAngle;
        arcPaint.setColor(trackColor);
        arcPaint.setStyle(Paint.Style.FILL);
        // The full circle is filled first so that the ring is drawn over the track color.
        canvas.drawArc(bounds, 0, 360, false, arcPaint);

        arcPaint.setColor(progressColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(borderRect, startAngle, progressAngle, false, arcPaint);
    }

    public void setColors(int progressColor, int trackColor) {
        this.progressColor = progressColor;
        this.trackColor = trackColor;
        // Stores the colors and recomputes the bounds; no redraw is posted here.
        updateLayoutBounds();
    }

    public void setImage(Bitmap image) {
        this.image = image;
        if (image != null) {
            // An image forces full progress, which leaves a zero sweep and hides the ring.
            this.progress = 100.f;
        }
        postInvalidate();
    }

    public final void drawValueText(Canvas canvas) {
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        String valueText = String.valueOf(value);
        textPaint.setColor(progressColor);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, textStyle));
        // Text size comes from the inscribed square, always treating the view as bordered.
        textPaint.setTextSize(computeImageSize(this.textSizeRatio, true));
        // Subtracting half of ascent plus descent moves the baseline so the glyphs are centred
        // vertically on centerY.
        canvas.drawText(valueText, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public final void drawImage(Canvas canvas) {
        if (bitmapPaint == null) {
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            bitmapPaint.setStyle(Paint.Style.FILL);
            bitmapPaint.setAntiAlias(true);
        }
        if (srcRect == null) {
            srcRect = new Rect();
        }
        if (destRect == null) {
            destRect = new RectF();
        }
        float imageSize = computeImageSize(imageInset, hasBorder);
        float imageX = centerX - imageSize / 2;
        float imageY = centerY - imageSize / 2;

        // The whole bitmap is scaled into the centred square whatever its own aspect ratio.
        srcRect.set(0, 0, image.getWidth(), image.getHeight());
        destRect.set(imageX, imageY, imageX + imageSize, imageY + imageSize);

        // SRC_IN keeps only the bitmap's alpha and fills it with the progress color, so the image
        // shows as a one-color silhouette.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, srcRect, destRect, bitmapPaint);

        if (hasBorder) {
            if (imageBorderPaint == null) {
                imageBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                imageBorderPaint.setStyle(Paint.Style.STROKE);
            }
            imageBorderPaint.setStrokeWidth(strokeWidth);
            imageBorderPaint.setColor(progressColor);
            canvas.drawArc(borderRect, 0, 360, false, imageBorderPaint);
        }
    }

    public void setProgress(float progress, final int value) {
        // While an image is shown, only an update to 100 is accepted. Other updates are dropped
        // along with their number.
        if (image == null || progress == 100.f) {
            this.progress = progress;
            this.value = value;
            postInvalidate();
        }
    }

    @Override
    public void setStyle(IabElementStyle style) {
        textStyle = style.getFontStyle();
        progressColor = style.getStrokeColor();
        trackColor = style.getFillColor();
        hasBorder = style.isOutlined();
        // The stroke width is set before updateLayoutBounds so that borderRect uses the new inset.
        strokeWidth = style.getStrokeWidth(getContext());
        setPadding(
                style.getPaddingLeft(getContext()),
                style.getPaddingTop(getContext()),
                style.getPaddingRight(getContext()),
                style.getPaddingBottom(getContext())
        );
        setAlpha(style.getOpacity());
        updateLayoutBounds();
        postInvalidate();
    }

    public final void updateLayoutBounds() {
        // The side is the smaller content dimension after padding, but the square is centred on
        // the whole view. A 120x100 view with 10 px padding on every side gives side 80, left 20
        // and top 10.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getWidth() / 2.f - size / 2.f;
        float top = getHeight() / 2.f - size / 2.f;
        bounds.set(left, top, left + size, top + size);
        centerX = bounds.centerX();
        centerY = bounds.centerY();

        float borderStartPosition = strokeWidth / 2.f;
        borderRect.set(bounds.left + borderStartPosition, bounds.top + borderStartPosition,
                bounds.right - borderStartPosition, bounds.bottom - borderStartPosition);
    }

    public final void initPaints(@NonNull Context context) {
        // Layer type 1 is the software layer. The default stroke width is 3 dp.
        setLayerType(1, null);
        strokeWidth = DensityUtils.dpToPx(context, 3.f);
    }
}

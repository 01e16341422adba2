/*
 * Draws one anti-aliased white circle filling the largest square centred in the view.
 */
package ad.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Content of the overlay: a white circle that pulses to draw the eye.
 */
public final class OverlayContentView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayContentView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        // 64 dp in pixels: a density of 2.0 gives a 128-pixel minimum on each side.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side so the circle never clips; for example, a 200 by 120
        // view gives a radius of 60.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}

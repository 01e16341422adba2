/*
 * Draws an arc whose length follows a percentage, green normally and in a settable red colour when
 * flagged as danger.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 调试面板的内存占用圆环：进度为百分比，危险时用红色绘制
 */
public class ProcessView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double progress;
    private boolean danger;
    private int colorRed = Color.RED;

    public ProcessView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void setProgress(double progress, boolean danger) {
        this.progress = progress;
        this.danger = danger;
        // postInvalidate lets callers update the view from a non-UI thread.
        postInvalidate();
    }

    public void setColorRed(int color) {
        this.colorRed = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // Inset by the stroke width so the 6 px stroke is not clipped at the edges.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(danger ? colorRed : Color.GREEN);
        // Starts at the top (-90°) and sweeps clockwise. Progress 25 gives a 90° arc; 100 or more
        // draws the full ring.
        canvas.drawArc(oval, -90, (float) (360 * progress / 100), false, paint);
    }
}

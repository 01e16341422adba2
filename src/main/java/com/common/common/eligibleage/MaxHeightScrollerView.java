/*
 * Caps a ScrollView's height. Once setMaxHeight sets a positive value, onMeasure swaps the
 * parent's height spec for an AT_MOST spec of that many pixels. With a cap of 400, content 900
 * tall measures 400 and scrolls, while content 200 tall measures 200.
 */
package com.common.common.eligibleage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that grows with its content up to a maximum height, then scrolls.
 */
public class MaxHeightScrollerView extends ScrollView {
    /**
     * Any value of 0 or below leaves the parent's spec in force.
     */
    private int maxHeight = -1;

    public MaxHeightScrollerView(Context context) {
        super(context);
    }

    public MaxHeightScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

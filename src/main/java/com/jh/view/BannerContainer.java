package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Banner 容器：记下最后一次按下的位置，用于上报点击位置
 */
public class BannerContainer extends RelativeLayout {
    private float banner_X;
    private float banner_Y;

    public BannerContainer(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            banner_X = ev.getX();
            banner_Y = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public float getBanner_X() {
        return banner_X;
    }

    public float getBanner_Y() {
        return banner_Y;
    }
}

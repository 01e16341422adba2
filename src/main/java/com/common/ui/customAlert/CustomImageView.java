/*
 * An ImageView that acts as a checkbox. Each click flips checked, notifies an optional listener,
 * then redraws with one of two images. The checked image is tinted with GdprAlert.buttonColor when
 * that string is non-empty.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.common.gdpr.R;

public class CustomImageView extends ImageView {

    interface CheckStateListener {
        void onCheckChanged(boolean check);
    }

    private boolean checked = false;
    private CheckStateListener listener;

    /**
     * Every constructor draws the unchecked image and installs the click toggle, so the view
     * toggles even before any listener is attached.
     */
    public CustomImageView(Context context) {
        super(context);
        updateImage();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateImage();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateImage();
        setOnCheckStateChange(null);
    }

    /**
     * Sets the state and redraws without notifying the listener.
     */
    public void setChecked(boolean isCheck) {
        checked = isCheck;

        updateImage();

    }

    private void updateImage() {
        String color = GdprAlert.buttonColor;
        if (checked) {
            setImageResource(R.mipmap.gdpr_pic_002);
            if (!TextUtils.isEmpty(color)) {
                // Color.parseColor throws IllegalArgumentException if buttonColor is not a valid
                // color string such as #RRGGBB.
                setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            setImageResource(R.mipmap.gdpr_pic_003);
            if (!TextUtils.isEmpty(color)) {
                // The tint is cleared only when a color is configured, which is the only case in
                // which it could have been applied.
                this.clearColorFilter();
            }
        }
    }

    public void setOnCheckStateChange(CheckStateListener listener) {
        this.listener = listener;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sees the new value before the image is redrawn.
                checked = !checked;
                if (listener != null) {
                    listener.onCheckChanged(checked);
                }
                updateImage();
            }
        });
    }
}

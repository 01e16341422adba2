/*
 * Builds the consent alert page on top of BaseAlertPage. createView looks up the title, subtitle,
 * tips and two buttons, applies the shared buttonColor, wires both buttons to onItemClick2 and
 * then scales the page down on short screens. The constructor reads title right after super
 * returns, so the base class must already have run createView by then. Clicks go to the
 * PageCallback with position 1 or 2. getLayoutRes and applyProgress both branch on isLandscape, so
 * the chosen layout and the set of scaled views change together.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.ViewScaler;
import com.common.common.AppConfigStore;
import com.common.common.UserAppHelper;
import com.common.gdpr.R;

public class GdprAlert extends BaseAlertPage {
    protected TextView subTitle;
    protected TextView title;
    protected TextView bottomTips;
    protected Button confirmButton;
    protected Button lookMoreButton;
    protected FrameLayout contentFrame;

    protected FrameLayout contentView;
    protected RelativeLayout parentView;
    /**
     * Static, so a value set here colours the confirm button of every GdprAlert created
     * afterwards; an empty string keeps the layout's own background.
     */
    public static String buttonColor = "";
    protected boolean gdprToGame = false;

    // Shrinks the page when the screen height (dp) is below the reference height of the layout
    protected void animateByScreenHeight(View rootView) {
        if (isLandscape()) {
            int screenHeight = getScreenHeightDp(getContext());
            if (screenHeight < 763) {
                // Scale is the ratio of actual to reference height: a 600 dp screen gives 600 /
                // 763 ≈ 0.79. Taller screens skip scaling, so views never grow.
                float progress = (float) (screenHeight * 1.0 / 763.0);
                applyProgress(progress, rootView);
            }
        } else {
            int screenHeight = getScreenHeightDp(getContext());
            if (screenHeight < 360) {
                // Same rule with 360 dp as the reference: a 320 dp screen gives 320 / 360 ≈ 0.89.
                float progress = (float) (screenHeight * 1.0 / 360.0);
                applyProgress(progress, rootView);
            }
        }

    }

    /**
     * Finds the container, image and title views by id, then passes them with the fields set in
     * createView to ViewScaler in one call. It must run after those fields are assigned, as it
     * does at the end of createView.
     */
    protected void applyProgress(float progress, View rootView) {
        LinearLayout contentV_L = rootView.findViewById(R.id.contentV_L);
        ImageView imageV = rootView.findViewById(R.id.imageV);
        LinearLayout titleLL = rootView.findViewById(R.id.titleLL);
        LinearLayout bottom_l = rootView.findViewById(R.id.bottom_l);
        animateViews(
                progress,
                contentV_L,
                imageV,
                titleLL,
                title,
                subTitle,
                bottomTips,
                bottom_l,
                confirmButton,
                lookMoreButton);
        // The R.id.lll block is scaled only when isLandscape is false.
        if (!isLandscape()) {
            LinearLayout systemAdd = rootView.findViewById(R.id.lll);
            animateViews(
                    progress,
                    systemAdd);
        }
    }

    protected void animateViews(float progress, View... views) {
        ViewScaler.scaleViews(progress, views);
    }

    protected boolean isLandscape() {
        return currentOrientation() == 1;
    }

    /**
     * Converts pixel height to dp, rounded to nearest: 1920 px at density 2.625 gives 731.43, plus
     * 0.5, truncated to 731.
     */
    protected int getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int px = dm.heightPixels;
        float density = dm.density;
        return (int) (px / density + 0.5f);
    }

    protected boolean isCustomStyle() {
        return false;
    }

    /**
     * Same rounding in the other direction: 10 dp at density 3.0 gives 30.5, truncated to 30.
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public View createView(Context context) {
        View rootView = super.createView(context);
        this.contentView = rootView.findViewById(R.id.contentV);
        this.parentView = rootView.findViewById(R.id.fatherView);
        this.contentFrame = rootView.findViewById(R.id.contentFrameView);
        this.title = contentView.findViewById(R.id.title);
        this.subTitle = contentView.findViewById(R.id.subTitle);
        this.confirmButton = contentView.findViewById(R.id.confirmBtn);
        // Runs right after confirmButton is found, since applyButtonColor reads only that button's
        // background.
        applyButtonColor();
        this.lookMoreButton = contentView.findViewById(R.id.lookMoreBtn);
        this.bottomTips = contentView.findViewById(R.id.bottomTips);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick2(v, 1);
            }
        });
        this.lookMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick2(v, 2);
            }
        });
        loadGameSwitch();
        animateByScreenHeight(rootView);
        return rootView;
    }

    protected void loadGameSwitch() {
        // gdprToGame ends up true only when the app is not a game app and the
        // "SwitchGdprAppToGame" config flag is off.
        gdprToGame = !UserAppHelper.getInstance().isGameApp();
        boolean hit = AppConfigStore.getBoolean("SwitchGdprAppToGame", false);
        if (hit) {
            gdprToGame = false;
        }
    }

    /**
     * Recolours the fill and the 1 px stroke of the drawable for the button's current state only.
     * The cast expects the background to be a StateListDrawable, and Color.parseColor throws
     * IllegalArgumentException on text it cannot parse.
     */
    protected void applyButtonColor() {
        if (TextUtils.isEmpty(buttonColor)) {
            return;
        }
        StateListDrawable btnBackground = (StateListDrawable) confirmButton.getBackground();
        Drawable selectedDrawable = btnBackground.getCurrent();
        if (selectedDrawable instanceof GradientDrawable) {
            GradientDrawable colorDrawable = (GradientDrawable) selectedDrawable;
            int tColor = Color.parseColor(buttonColor);
            colorDrawable.setStroke(1, tColor);
            colorDrawable.setColor(tColor);
        }
    }

    /**
     * Like applyButtonColor, but with alpha 0x88. The prefix yields a valid colour only for a
     * six-digit value, for example "#3875F6" becomes "#883875F6".
     */
    protected void applyButtonColorAlpha() {
        if (TextUtils.isEmpty(buttonColor)) {
            return;
        }
        StateListDrawable btnBackground = (StateListDrawable) confirmButton.getBackground();
        Drawable selectedDrawable = btnBackground.getCurrent();
        if (selectedDrawable instanceof GradientDrawable) {
            GradientDrawable colorDrawable = (GradientDrawable) selectedDrawable;
            // prefix alpha 0x88 to make the color semi-transparent
            String colorStr = buttonColor.replace("#", "#88");
            int tColor = Color.parseColor(colorStr);
            colorDrawable.setStroke(1, tColor);
            colorDrawable.setColor(tColor);
        }
    }

    @Override
    protected int getLayoutRes() {
        if (isLandscape()) {
            return R.layout.gdpr_page_main;
        } else {
            return R.layout.gdpr_page_main_l;
        }
    }

    @Override
    protected BaseAlertDialog.AlertResult createResult() {
        return null;
    }

    /**
     * Both cancel routes follow isCustomStyle, which is false here. Neither an outside touch nor
     * the back key closes the page unless a subclass returns true.
     */
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return isCustomStyle();
    }

    @Override
    protected boolean isCancelableOnBack() {
        return isCustomStyle();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public GdprAlert(Context context, PageCallback callBack) {
        super(context, callBack);
        // Outside landscape the title gets a 10 dp bottom margin, converted with dipToPx at the
        // activity's density.
        if (!isLandscape()) {
            LinearLayout.LayoutParams titleLL = (LinearLayout.LayoutParams) title.getLayoutParams();
            titleLL.bottomMargin = dipToPx(getContext(), 10);
            title.setLayoutParams(titleLL);
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    protected void setupDialog() {
        super.setupDialog();
    }

    void onItemClick2(View view, int position) {
        // 1 is the confirm button and 2 is the look-more button. The page closes only when
        // callback.itemClick returns true.
        if (callback.itemClick(view.getId(), position)) {
            callback.viewDismiss();
            this.dismiss();
        }
    }

    /**
     * The activity: contextRef is not yet set while the base constructor builds the view.
     */
    protected Context getContext() {
        return getActivity();
    }
}

/*
 * Builds an age-choice panel entirely in code and overlays it on the activity with addContentView,
 * with a half-transparent mask behind it and the panel at the bottom. show() is the only entry
 * point and runs a fixed order: it styles every view, links them into one tree, binds the clicks,
 * attaches the tree and then sets the panel width. Tapping either option disables both options and
 * marks the tapped one as selected. The panel then fades out over 200 ms, the overlay is removed
 * and the choice goes to ShowAgeCallBack.ageFinish. Each instance supports one show call, since
 * Android rejects adding a view that already has a parent.
 */
package app.popup;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.age.option.R;
import com.common.common.utils.CommonUtil;
import com.common.route.age.ShowAgeCallBack;

import java.lang.ref.SoftReference;

/**
 * 年龄确认弹窗
 */
public class AgeConfirmDialog {

    // 颜色常量
    private static final int maskColor = Color.parseColor("#804F5251");
    /**
     * Colors are parsed as ARGB: white is the text color of a selected option, green is the text
     * color of an option that is not yet chosen, and the dark shade is for the title and
     * description.
     */
    private static final int colorWhite = Color.parseColor("#FFFFFFFF");
    private static final int colorGreen = Color.parseColor("#FF50B258");
    private static final int colorDarkText = Color.parseColor("#FF333333");

    /**
     * 弹窗Activity的软引用
     */
    private final SoftReference<Activity> activityRef;

    /**
     * 弹窗控件定义
     */
    final LinearLayout rootLayout;

    /**
     * contentLayout is the vertical panel that holds the title, the description and both options;
     * aboveLayout is one horizontal row, while belowLayout stacks belowRow on top of splitText.
     */
    final LinearLayout contentLayout;
    final LinearLayout aboveLayout;
    final LinearLayout belowLayout;
    final LinearLayout belowRow;
    final TextView titleView;
    final TextView descriptionView;
    final TextView aboveText;
    final TextView belowText;
    final TextView splitText;
    /**
     * The check icons stay GONE until their option is tapped.
     */
    final ImageView aboveCheck;
    final ImageView belowCheck;


    /**
     * 构造方法，初始化所有视图组件
     */
    public AgeConfirmDialog(Activity activity) {
        // activityRef must be assigned first, because every view below takes getActivity() as its
        // context.
        activityRef = new SoftReference<>(activity);
        rootLayout = new LinearLayout(getActivity());
        contentLayout = new LinearLayout(getActivity());
        aboveLayout = new LinearLayout(getActivity());
        belowLayout = new LinearLayout(getActivity());
        belowRow = new LinearLayout(getActivity());
        titleView = new TextView(getActivity());
        descriptionView = new TextView(getActivity());
        aboveText = new TextView(getActivity());
        belowText = new TextView(getActivity());
        splitText = new TextView(getActivity());
        aboveCheck = new ImageView(getActivity());
        belowCheck = new ImageView(getActivity());
    }

    /**
     * 构建视图层级结构
     */
    private void buildHierarchy() {
        // Order of addView sets the top-to-bottom order inside the vertical contentLayout: title,
        // description, upper option, lower option; splitText sits under belowRow.
        rootLayout.addView(contentLayout);
        aboveLayout.addView(aboveCheck);
        aboveLayout.addView(aboveText);
        belowRow.addView(belowCheck);
        belowRow.addView(belowText);
        belowLayout.addView(belowRow);
        belowLayout.addView(splitText);
        contentLayout.addView(titleView);
        contentLayout.addView(descriptionView);
        contentLayout.addView(aboveLayout);
        contentLayout.addView(belowLayout);
    }

    /**
     * 应用布局样式（尺寸、背景等）
     */
    private void applyLayoutStyles() {
        // 第一布局 - 年龄以上选项
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The 36dp top margin separates the first option from the description, and its 16dp bottom
        // margin is the gap to the second option. Both options start on the same light rounded
        // background, which a tap swaps for the deep one.
        layoutParams2.setMargins(dpToPx(30), dpToPx(36), dpToPx(30), dpToPx(16));
        aboveLayout.setOrientation(LinearLayout.HORIZONTAL);
        aboveLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        aboveLayout.setLayoutParams(layoutParams2);
        aboveLayout.setPadding(0, dpToPx(12), 0, dpToPx(12));
        aboveLayout.setBackgroundResource(R.drawable.bg_light_radius_23);

        // 第二布局 - 年龄以下选项
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(dpToPx(30), 0, dpToPx(30), dpToPx(30));
        // Vertical, so that splitText, when the layout listener shows it, appears on its own line
        // under the icon-and-text row.
        belowLayout.setOrientation(LinearLayout.VERTICAL);
        belowLayout.setLayoutParams(layoutParams3);
        belowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        belowLayout.setPadding(0, dpToPx(12), 0, dpToPx(12));
        belowLayout.setBackgroundResource(R.drawable.bg_light_radius_23);

        // 第二行布局 - 图标和文字
        belowRow.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width makes belowRow's measured width equal icon plus text, which the click
        // handler compares against belowLayout's width.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        belowRow.setLayoutParams(layoutParams4);
        belowRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL); // 确保图标和文字垂直居中
    }

    /**
     * 关闭弹窗（带动画）
     */
    private void dismissWithAnimation(ShowAgeCallBack callback, Boolean value) {
        if (rootLayout == null || contentLayout == null) {
            return;
        }

        // Only contentLayout fades from opaque to transparent; the mask on rootLayout stays fully
        // drawn until the animation ends.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画完成后移除视图
                ViewParent parent = rootLayout.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootLayout);
                } else {
                    rootLayout.removeAllViews();
                }
                // 调用回调函数
                if (callback != null) {
                    // The chosen value is passed through as given; the second argument is always
                    // true here.
                    callback.ageFinish(value, true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // startAnimation attaches the fade to the panel and starts it right away.
        contentLayout.startAnimation(alphaAnimation);
    }


    private int dpToPx(int dp) {
        // Converts through CommonUtil.dip2px using the current activity, so it depends on
        // getActivity() returning a live activity.
        return CommonUtil.dip2px(getActivity(), dp);
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners(ShowAgeCallBack callback) {
        // 年龄以上按钮点击事件
        aboveLayout.setOnClickListener(new View.OnClickListener() {
            // Both options are made non-clickable before anything else, so a second tap cannot
            // start another fade or a second callback.
            @Override
            public void onClick(View v) {
                // 禁用所有点击
                belowLayout.setClickable(false);
                aboveLayout.setClickable(false);
                aboveLayout.setBackgroundResource(R.drawable.bg_deep_radius_23);
                aboveText.setTextColor(colorWhite);
                aboveCheck.setVisibility(View.VISIBLE);
                // 关闭弹窗
                dismissWithAnimation(callback, true);
            }
        });

        belowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 禁用所有点击
                aboveLayout.setClickable(false);
                belowLayout.setClickable(false);
                belowLayout.setBackgroundResource(R.drawable.bg_deep_radius_23);
                // The text is reset to the combined string, the same one set in styleTexts, before
                // the width is checked after the next layout pass.
                belowText.setText(getActivity().getResources().getText(R.string.age_below_combine));
                belowText.setTextColor(colorWhite);
                belowCheck.setVisibility(View.VISIBLE);

                // 监听文字
                belowRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener runs after the style changes are laid out. If belowRow is wider
                    // than 80% of belowLayout, the option switches to a two-line form: the shorter
                    // text at 14sp, a 15dp icon, and splitText shown underneath. Example: with
                    // belowLayout 600px wide the limit is 480px, so a 500px row splits and a 450px
                    // row does not.
                    @Override
                    public void onGlobalLayout() {
                        // 移除监听，防止多次回调
                        belowRow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 获取 LinearLayout 的总宽度
                        double layoutWidth = belowLayout.getWidth();
                        // 获取文字的宽度
                        double textWidth = belowRow.getWidth();
                        Log.e("TAG", "onGlobalLayout: 外部宽度:" + layoutWidth);
                        Log.e("TAG", "onGlobalLayout: 文字宽度:" + textWidth);
                        // 计算80%的宽度阈值
                        double maxAllowedWidth = layoutWidth * 0.80;
                        // 判断文字是否超过80%宽度
                        if (textWidth > maxAllowedWidth) {
                            // 执行换行操作
                            splitText.setVisibility(View.VISIBLE);
                            belowText.setText(R.string.age_below);
                            belowText.setTextSize(14);
                            belowCheck.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dip2px(getActivity(), 15), CommonUtil.dip2px(getActivity(), 15)));
                        }
                    }
                });

                // Starts right after registering the listener, so the two-line change, if any, is
                // shown while the panel is fading.
                dismissWithAnimation(callback, false);

            }
        });
    }

    /**
     * 获取activity
     */
    private Activity getActivity() {
        final SoftReference<Activity> ref = activityRef;
        if (ref == null) {
            throw new RuntimeException("年龄弹窗获取Activity失败");
        }
        // ref.get() yields null once the soft reference has been cleared, and callers use the
        // result directly.
        return ref.get();
    }


    /**
     * 设置弹窗宽度
     */
    private void applyDialogWidth() {
        LinearLayout.LayoutParams params;
        // In landscape the width is 70% of the screen width, with 500dp as the floor. Example at
        // density 3: a 2400px screen gives 1680px, which is above 1500px and is kept; a 1920px
        // screen gives 1344px, which is raised to 1500px. In portrait the panel fills the width.
        if (!isPortrait(getActivity())) {
            // 横屏时设置为70%
            Resources resources = getActivity().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int x = dm.widthPixels;
            int threeHundredDpPx = (int) (x * 0.7);
            //期望的横屏宽度
            int dialogWidth = 500;
            //如果横屏宽度小于期望宽度，设置为期望宽度
            if (threeHundredDpPx <= CommonUtil.dip2px(getActivity(), dialogWidth)) {
                threeHundredDpPx = CommonUtil.dip2px(getActivity(), dialogWidth);
            }
            params = new LinearLayout.LayoutParams(threeHundredDpPx, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // 竖屏时填充父容器
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Runs last in show(), so these params replace the default ones contentLayout received
        // when buildHierarchy added it.
        contentLayout.setLayoutParams(params);

    }

    /**
     * 应用容器样式
     */
    private void styleContainer() {
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // CENTER gravity centers the wrap-content title and option rows horizontally inside the
        // full-width panel.
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundResource(R.drawable.bg_white_radius_top__23);
    }

    /**
     * 应用文本样式
     */
    private void styleTexts() {

        // 标题样式
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title is bold at 20sp, with 20dp above it and 36dp between it and the description.
        layoutParams.setMargins(0, dpToPx(20), 0, dpToPx(36));
        titleView.setText(getActivity().getResources().getText(R.string.age_select_name));
        titleView.setTextSize(20);
        titleView.setTextColor(colorDarkText);
        titleView.setLayoutParams(layoutParams);
        titleView.setTypeface(null, Typeface.BOLD);

        // 描述文字样式
        descriptionView.setText(getActivity().getResources().getText(R.string.age_description));
        descriptionView.setTextSize(16);
        descriptionView.setTextColor(colorDarkText);
        descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        descriptionView.setPadding(dpToPx(16), 0, dpToPx(16), 0);

        //年龄以上
        aboveText.setText(getActivity().getResources().getText(R.string.age_above));
        aboveText.setTextSize(16);
        aboveText.setTextColor(colorGreen);
        // The 8dp left padding is the gap between the check icon and the label.
        aboveText.setPadding(dpToPx(8), 0, 0, 0);
        aboveText.setTypeface(null, Typeface.BOLD);

        //年龄以下

        belowText.setText(getActivity().getResources().getText(R.string.age_below_combine));
        // The lower option starts with the combined text at 16sp. The click handler may later
        // shrink it to the split form.
        belowText.setTextSize(16);
        belowText.setPadding(dpToPx(8), 0, 0, 0);
        belowText.setTextColor(colorGreen);
        belowText.setTypeface(null, Typeface.BOLD);

        splitText.setText(getActivity().getResources().getText(R.string.age_below_split));
        splitText.setTextSize(12);
        splitText.setTextColor(colorWhite);
        splitText.setTypeface(null, Typeface.BOLD);
        // GONE takes no space, so belowLayout is one line tall until the layout listener shows the
        // second line.
        splitText.setVisibility(View.GONE);
        // 设置文字水平居中
        splitText.setGravity(Gravity.CENTER_HORIZONTAL);
        splitText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 图片更新
        aboveCheck.setBackgroundResource(R.mipmap.age_opt_check);
        belowCheck.setBackgroundResource(R.mipmap.age_opt_check);
        // Both icons start at 20dp square; only the lower one is resized, to 15dp, in the two-line
        // form.
        aboveCheck.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dip2px(getActivity(), 20), CommonUtil.dip2px(getActivity(), 20)));
        belowCheck.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dip2px(getActivity(), 20), CommonUtil.dip2px(getActivity(), 20)));
        aboveCheck.setVisibility(View.GONE);
        belowCheck.setVisibility(View.GONE);
    }


    /**
     * 判断屏幕是否是竖屏
     */
    protected boolean isPortrait(Activity activity) {
        return getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT;
    }

    protected int getOrientation(Activity activity) {
        // A null activity counts as portrait, so applyDialogWidth takes the full-width branch; any
        // other value, including undefined, counts as not portrait.
        return activity == null ? Configuration.ORIENTATION_PORTRAIT : activity.getResources().getConfiguration().orientation;
    }


    /**
     * 展示弹窗
     */
    public void show(ShowAgeCallBack callback) {
        // 创建主布局参数
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置遮罩层
        rootLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With BOTTOM gravity the panel sits at the bottom edge. Because the mask is clickable it
        // takes touches, so views of the activity underneath get none while the overlay is up.
        rootLayout.setBackgroundColor(maskColor);
        rootLayout.setClickable(true);
        // 初始化contentLayout
        styleContainer();
        // 应用布局样式
        applyLayoutStyles();
        // 应用文本样式
        styleTexts();
        // 构建视图层级
        buildHierarchy();
        // 绑定点击事件
        bindClickListeners(callback);
        // 将视图添加到Activity
        getActivity().addContentView(rootLayout, linearLayoutParams);
        // 设置弹窗宽度
        applyDialogWidth();
    }

}

/*
 * Builds the splash screen on the current welcome activity. run sets the welcome layout and picks
 * one of four background drawables by orientation and channel. In pure mode it can swap the
 * background layer for a per-channel solid color. It then shows a channel logo if a matching
 * drawable exists, fills and positions the tx_beian text under configuration rules, and finally
 * requests the notch height, which is only logged.
 */
package com.common.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.AppConfig;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigHelper;
import com.common.common.utils.LogUtils;
import com.common.common.utils.NotchHeightCallback;
import com.common.common.utils.WelcomeBgPolicy;
import com.common.pay.R;
import com.common.tasker.LaunchTask;

import platform.BeianInfo;

/**
 * 设置开屏页面布局
 */
public class StartLayoutTask extends LaunchTask {
    private String TAG="Launch-StartLayoutTask";
    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getCurrentAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】."   );
    }

    @Override
    public void run() {

        // Read once up front because it governs both the pure-mode color swap and whether the
        // tx_beian text is shown.
        boolean enableBg = WelcomeBgPolicy.isEnabled();

        WelcomeAct activity = (WelcomeAct) ActManager.getInstance().getCurrentAct();
        if (activity != null) {

            // The layout must be set before the findViewById calls below, which would otherwise
            // return null.
            activity.getAct().setContentView(R.layout.act_welcome);

            int screenHeight = BaseActivityHelper.getScreenHeight(activity.getAct());
            boolean isP = BaseActivityHelper.isPortrait(activity.getAct());
            RelativeLayout imgBg = activity.getAct().findViewById(R.id.welcome);

            // A channel containing google or foreign selects the centered variants. For example, a
            // portrait foreign channel uses drawable_welcome_center, and a landscape channel
            // without either word uses drawable_welcome2.
            boolean isForeign = UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("foreign");
            int bgId = 0;
            if (isP) {
                bgId = isForeign ? R.drawable.drawable_welcome_center : R.drawable.drawable_welcome;
            } else {
                bgId = isForeign ? R.drawable.drawable_welcome_center2 : R.drawable.drawable_welcome2;
            }
            Drawable drawable = activity.getAct().getResources().getDrawable(bgId);

            if (enableBg) {
                boolean isPure = AppConfig.getBoolean("PureMode", false);
                int channelId = ChannelConfig.getInstance().getGameChannelId();
                       LogUtils.log( TAG,"pureMode:" + isPure + ",channelId:" + channelId);
                if (isPure) {
                    // Negative channel IDs are clamped to 0 so they index the first color.
                    if (channelId < 0) {
                        channelId = 0;
                    }

                    String bgColor = AppConfig.getString("PureBgColor", "");
                              LogUtils.log( TAG,"bgColor:" + bgColor);
                    // PureBgColor holds colon-separated colors indexed by game channel ID. With
                    // "#FFFFFF:#000000", channel 1 gets #000000 and channel 5 falls back to
                    // #FFFFFF. An empty setting splits into one empty entry, so no color is
                    // applied.
                    String[] colorList = bgColor.split(":");
                    String targetColor = channelId < colorList.length ? colorList[channelId] : colorList[0];
                           LogUtils.log("resultColor:" + targetColor);
                    if (!TextUtils.isEmpty(targetColor)) {
                        // The background is fetched again and cast to LayerDrawable so its layer
                        // with id bg can be replaced by a ColorDrawable. Color.parseColor throws
                        // IllegalArgumentException on a string it cannot parse.
                        LayerDrawable layerDrawable = (LayerDrawable) activity.getAct().getResources().getDrawable(bgId);
                        int bgColor2 = Color.parseColor(targetColor);
                        ColorDrawable colorDrawable = new ColorDrawable(bgColor2);
                        layerDrawable.setDrawableByLayerId(CtUrlHelper.getIdByName("id", "bg"), colorDrawable);
                        drawable = layerDrawable;
                    }
                }
            }
            // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imgBg.setBackground(drawable);
            } else {
                imgBg.setBackgroundDrawable(drawable);
            }

            // Looks up a drawable named cl_ plus the lowercased channel, for example cl_abc for
            // channel ABC. A result of 0 or less means no logo, and the image is hidden with GONE.
            int resourceId = CtUrlHelper.getAndroidResourceIdOfURL("res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase());
            ImageView img = activity.getAct().findViewById(R.id.img_channel);
            if (resourceId > 0) {
                img.setImageResource(resourceId);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }

            TextView txBeian = activity.getAct().findViewById(R.id.tx_beian);
            int targetLocation = AppConfig.getInt("AppLocation", 0);
            // The text is shown only when AppLocation is 0, the welcome background policy is off
            // and HiddenYouxiBeian is false. Otherwise it is INVISIBLE and still keeps its space
            // in the layout.
            boolean enableHidden = targetLocation == 0 && !enableBg && !AppConfig.getBoolean("HiddenYouxiBeian", false);
            if (enableHidden) {
                txBeian.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                if (isP) {
                    // The margin is a fraction of the screen height in pixels: a portrait height
                    // of 2000 gives 400, and a landscape height of 1080 gives (int) 194.4 = 194.
                    lp.bottomMargin = (int) (screenHeight * 0.20f);
                } else {
                    lp.bottomMargin = (int) (screenHeight * 0.18f);
                }

                txBeian.setLayoutParams(lp);
                // Converts 10 dp to pixels and then to sp, the unit setTextSize(float) expects.
                txBeian.setTextSize(CommonUtil.px2sp(activity.getAct(), CommonUtil.dip2px(activity.getAct(), 10.0F)));
                txBeian.setText(activity.getResources().getString(R.string.fangchengmi));

                // Each extra line is appended after a newline, and only when it is non-empty.
                String authCode = BeianInfo.getExtraText(activity.getAct());
                if (!TextUtils.isEmpty(authCode)) {
                    txBeian.setText(txBeian.getText().toString() + "\n" + authCode);
                }
                String shiling = getShiLingTiShi(isP);

                if (!TextUtils.isEmpty(shiling)) {
                    txBeian.setText(txBeian.getText().toString() + "\n" + shiling);
                }

            } else {
                txBeian.setVisibility(View.INVISIBLE);
            }

            //刘海屏高度获取
            ConfigHelper notchHelper = ConfigHelper.getInstance(activity.getAct());
            // The callback only logs the notch height; nothing in this layout uses it.
            notchHelper.getNotchHeight(activity.getAct(), new NotchHeightCallback() {
                @Override
                public void onComplete(int notchHeight) {
                           UserApp.LogD(TAG,"WelcomeAct获取刘海屏高度：" + notchHeight);
                }
            });
        }
    }

    private String getShiLingTiShi(boolean isP) {

        return "";
    }
}

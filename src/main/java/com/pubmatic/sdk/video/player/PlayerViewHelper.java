/*
 * Builds and animates a video player's overlay controls: a resource-styled learn-more pill, mute
 * button layout params, and fade-in or fade-out of any view. The helpers touch views, and
 * hideViewDelayed makes a Handler on the calling thread's Looper, so they belong on the main
 * thread.
 */
package com.pubmatic.sdk.video.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.video.R;
import com.pubmatic.sdk.webrendering.ViewUtils;

import timeout.MainThreadRunner;

class PlayerViewHelper {

    @NonNull
    static TextView createLearnMoreView(@NonNull Context context, @ColorInt int color, @Nullable String title, @ColorInt int backgroundColor) {
        FrameLayout.LayoutParams params;
        // Init & Configure the learn more view.
        final Resources resources = context.getResources();
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                resources.getDimensionPixelOffset(R.dimen.pob_control_height));

        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.pob_learn_more_bottom_margin);
        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.pob_learn_more_right_margin);

        TextView textView = ViewUtils.createTextView(context,
                title, resources.getDimensionPixelOffset(R.dimen.pob_text_size), color);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(resources.getDimensionPixelOffset(R.dimen.pob_learn_more_radius));
        background.setColor(backgroundColor);
        background.setStroke(resources.getDimensionPixelOffset(R.dimen.pob_control_stroke_width),
                resources.getColor(R.color.pob_controls_stroke_color));
        // Drawable alpha runs from 0 to 255 and fades fill and stroke together, leaving the text
        // opaque.
        background.setAlpha(resources.getInteger(R.integer.pob_controls_alpha));

        textView.setBackground(background);
        // Side padding reuses the right margin; vertical padding is zero because the height is
        // fixed by the control height resource.
        textView.setPadding(params.rightMargin, 0, params.rightMargin, 0);
        // A long title is cut to one line ending in an ellipsis at the max width, instead of
        // widening or wrapping the pill.
        textView.setMaxWidth(resources.getDimensionPixelOffset(R.dimen.pob_learn_more_width_max));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(params);

        return textView;
    }

    static void showView(@NonNull final View view, int duration) {
        // A view that is already visible is left alone, so repeat calls do not restart the fade;
        // an INVISIBLE view left at alpha 0 by hideViewDelayed fades back to 1.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1).setDuration(duration);
        }
    }

    @NonNull
    public static FrameLayout.LayoutParams createMuteButtonLayoutParams(@NonNull Context context, int width, int height) {
        int leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.pob_mute_button_left_margin);
        int bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.pob_mute_button_bottom_margin);
        // Width and height pass through MainThreadRunner.dpToPx, while the resource margins are
        // already pixel offsets and are used as they are.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MainThreadRunner.dpToPx(width), MainThreadRunner.dpToPx(height));
        params.leftMargin = leftMargin;
        params.topMargin = bottomMargin;
        return params;
    }

    static void hideViewDelayed(@NonNull final View view, int duration) {
        // Views that are INVISIBLE or GONE are not touched.
        if (view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0).setDuration(duration);
            // new Handler() binds to the calling thread's Looper and throws if that thread has
            // none.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Visibility changes only after a delay equal to the fade duration, so the
                    // fade-out is seen in full; INVISIBLE keeps the view's layout space.
                    view.setVisibility(View.INVISIBLE);
                }
            };
            handler.postDelayed(runnable, duration);
        }
    }
}

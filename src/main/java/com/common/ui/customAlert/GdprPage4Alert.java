/*
 * A notice page that reuses page one's title, subtitle and confirm strings. It hides the look-more
 * button and shows bottomTips containing page one's two checkbox texts joined together.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.common.gdpr.R;

public class GdprPage4Alert extends GdprAlert {
    public GdprPage4Alert(Context context, PageCallback callback) {
        super(context, callback);
    }

    @Override
    protected void applyProgress(float progress, View layout) {
        super.applyProgress(progress, layout);
        // Only the container with id xx is animated.
        LinearLayout mainL = layout.findViewById(R.id.xx);
        animateViews(progress, mainL);
    }

    @Override
    protected void loadGameSwitch() {
        super.loadGameSwitch();
        int layout = isLandscape() ? R.layout.gdpr_page4 : R.layout.gdpr_page4_l;
        getActivity().getLayoutInflater().inflate(layout, contentFrame);
        title.setText(R.string.COM_GDPR_PAGE1_1);
        subTitle.setText(R.string.COM_GDPR_PAGE1_2);
        confirmButton.setText(R.string.COM_GDPR_PAGE1_5);
        lookMoreButton.setVisibility(View.GONE);
        bottomTips.setVisibility(View.VISIBLE);

        String text1 = getActivity().getResources().getString(R.string.COM_GDPR_PAGE1_3);

        String text2 = getActivity().getResources().getString(R.string.COM_GDPR_PAGE1_4);
        // The two strings are concatenated with no separator, so any spacing must come from the
        // strings themselves.
        bottomTips.setText(text1 + text2);
    }
}

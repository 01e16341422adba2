/*
 * An informational consent page with no checkboxes. loadGameSwitch inflates a layout chosen by
 * orientation into the shared frame and fills in the title, subtitle, data description and three
 * descriptions, using app variants via gdprToGame for some of them. applyProgress animates all of
 * the page's groups, images and texts together.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.gdpr.R;

public class GdprPage2Alert extends GdprAlert {

    private TextView dataDescText;
    private TextView desc1Text, desc2Text, desc3Text;

    /**
     * Holds no state of its own; its views are looked up in loadGameSwitch.
     */
    public GdprPage2Alert(Context context, PageCallback callback) {
        super(context, callback);
    }

    @Override
    protected void applyProgress(float progress, View layout) {
        // The views are looked up in the given layout on each call rather than cached, then passed
        // together with the progress value to animateViews.
        super.applyProgress(progress, layout);
        View group1 = layout.findViewById(R.id.group1);
        View group2 = layout.findViewById(R.id.group2);
        View group3 = layout.findViewById(R.id.group3);
        View group1sub = layout.findViewById(R.id.group_sub1);
        View group2sub = layout.findViewById(R.id.group_sub2);
        View group3sub = layout.findViewById(R.id.group_sub3);
        View image1 = layout.findViewById(R.id.imageV1);
        View image2 = layout.findViewById(R.id.imageV2);
        View image3 = layout.findViewById(R.id.imageV3);
        animateViews(progress, group1, group2, group3, group1sub, group2sub, group3sub, image1, image2, image3, desc1Text, desc2Text, desc3Text, dataDescText);
    }

    @Override
    protected void loadGameSwitch() {
        super.loadGameSwitch();
        int layout = isLandscape() ? R.layout.gdpr_page2 : R.layout.gdpr_page2_l;
        getActivity().getLayoutInflater().inflate(layout, contentFrame);
        dataDescText = contentFrame.findViewById(R.id.dataDesc);
        desc1Text = contentFrame.findViewById(R.id.desc1Msg);
        desc2Text = contentFrame.findViewById(R.id.desc2Msg);
        desc3Text = contentFrame.findViewById(R.id.desc3Msg);

        title.setText(gdprToGame ? R.string.COM_GDPR_PAGE2_1_app : R.string.COM_GDPR_PAGE2_1);
        subTitle.setText(gdprToGame ? R.string.COM_GDPR_PAGE2_2_app : R.string.COM_GDPR_PAGE2_2);
        dataDescText.setText(R.string.COM_GDPR_PAGE2_3);
        // Only the title, subtitle and first description have app variants; the remaining texts
        // are the same in both modes.
        desc1Text.setText(gdprToGame ? R.string.COM_GDPR_PAGE2_4_app : R.string.COM_GDPR_PAGE2_4);
        desc2Text.setText(R.string.COM_GDPR_PAGE2_5);
        desc3Text.setText(R.string.COM_GDPR_PAGE2_6);
        confirmButton.setText(R.string.COM_GDPR_PAGE2_7);
        lookMoreButton.setText(R.string.COM_GDPR_PAGE2_8);
    }
}

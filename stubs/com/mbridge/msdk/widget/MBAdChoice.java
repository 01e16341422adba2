package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

/**
 * Stand-in for Mintegral's AdChoices badge (the SDK is not here): a small "AD" mark.
 */
public class MBAdChoice extends TextView {
    public MBAdChoice(Context context) {
        super(context);
        setText("AD");
        setTextColor(Color.GRAY);
    }

    /**
     * Ignored here; Mintegral's badge takes its icon and link from the campaign.
     */
    public void setCampaign(Campaign campaign) {
    }
}

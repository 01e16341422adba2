/*
 * The first consent page. It fills the shared GdprAlert frame with a layout chosen by orientation,
 * holding two custom checkboxes and their texts, and picks app or game strings by gdprToGame. The
 * confirm button stays enabled only while both consent flags are true. Each checkbox click is
 * forwarded to a StateChangeListener and then re-evaluates the button.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.gdpr.R;

public class GdprPage1Alert extends GdprAlert {

    private CustomImageView firstCheck, secondCheck;
    private TextView firstCheckMsg;
    private TextView secondCheckMsg;

    private boolean firstChecked, secondChecked;

    public interface StateChangeListener {
        void stateChange(int id, boolean state);
    }

    private StateChangeListener stateListener;

    public GdprPage1Alert(Context context, boolean defaultSecondChecked, boolean defaultFirstChecked, PageCallback callback, StateChangeListener stateListener) {
        // firstCheck and secondCheck are assigned only in loadGameSwitch, so the calls below rely
        // on it having run inside super(...).
        super(context, callback);
        firstChecked = defaultFirstChecked;
        secondChecked = defaultSecondChecked;
        this.stateListener = stateListener;
        firstCheck.setChecked(defaultSecondChecked);
        secondCheck.setChecked(firstChecked);
        // A click on secondCheck stores its state in firstChecked and reports id 2; a click on
        // firstCheck stores into secondChecked and reports id 1. With a null stateListener the
        // images still toggle but neither flag changes, so the button keeps the state set at
        // construction.
        secondCheck.setOnCheckStateChange(new CustomImageView.CheckStateListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if (stateListener != null) {
                    firstChecked = isChecked;
                    stateListener.stateChange(2, isChecked);
                    refreshButtonState();
                }
            }
        });
        firstCheck.setOnCheckStateChange(new CustomImageView.CheckStateListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if (stateListener != null) {
                    secondChecked = isChecked;
                    stateListener.stateChange(1, isChecked);
                    refreshButtonState();
                }
            }
        });

        // Sets the initial button state from the two default flags.
        refreshButtonState();
    }

    @Override
    protected void applyProgress(float progress, View layout) {
        super.applyProgress(progress, layout);
        LinearLayout group1L = layout.findViewById(R.id.group_l);
        LinearLayout group1LL = layout.findViewById(R.id.group_ll);
        LinearLayout group2L = layout.findViewById(R.id.group2_l);

        animateViews(progress, firstCheckMsg, secondCheckMsg, secondCheck, firstCheck, group1L, group1LL, group2L);
    }

    /**
     * Example: flags true and false leave the button disabled and call applyButtonColorAlpha; only
     * true and true enable it and call applyButtonColor.
     */
    void refreshButtonState() {
        if (firstChecked && secondChecked) {
            confirmButton.setEnabled(true);
            applyButtonColor();
        } else {
            confirmButton.setEnabled(false);
            applyButtonColorAlpha();
        }
    }

    @Override
    protected void loadGameSwitch() {
        super.loadGameSwitch();
        // Picks one of two layouts by orientation and inflates it into contentFrame before the
        // child views are looked up.
        int layout = isLandscape() ? R.layout.gdpr_page1 : R.layout.gdpr_page1_l;
        getActivity().getLayoutInflater().inflate(layout, contentFrame);
        firstCheck = contentFrame.findViewById(R.id.check1);
        secondCheck = contentFrame.findViewById(R.id.check2);
        firstCheckMsg = contentFrame.findViewById(R.id.check1Msg);
        secondCheckMsg = contentFrame.findViewById(R.id.check2Msg);

        title.setText(gdprToGame ? R.string.COM_GDPR_PAGE1_1_app : R.string.COM_GDPR_PAGE1_1);
        subTitle.setText(gdprToGame ? R.string.COM_GDPR_PAGE1_2_app : R.string.COM_GDPR_PAGE1_2);
        firstCheckMsg.setText(R.string.COM_GDPR_PAGE1_3);
        secondCheckMsg.setText(gdprToGame ? R.string.COM_GDPR_PAGE1_4_app : R.string.COM_GDPR_PAGE1_4);
        confirmButton.setText(gdprToGame ? R.string.COM_GDPR_PAGE1_5_app : R.string.COM_GDPR_PAGE1_5);
        lookMoreButton.setText(R.string.COM_GDPR_PAGE1_6);
    }
}

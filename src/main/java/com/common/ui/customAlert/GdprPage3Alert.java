/*
 * The detailed consent page, with two checkboxes, a text whose HTML links become in-app clicks, an
 * optional coin tip and a grid of SDK items. Checkbox clicks update local flags and a
 * StateChangeListener. Grid taps hand the chosen SdkItem to an ItemClickListener. The confirm
 * button and the links report through onItemClick2 with a numeric code built from the flags.
 * pageOffset, set by applyProgress, is passed to the grid adapter if the constructor finds it
 * already set.
 */
package com.common.ui.customAlert;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.gdpr.R;

import java.util.List;

public class GdprPage3Alert extends GdprAlert {

    private CustomImageView firstCheck, secondCheck;
    private TextView privacyDescText;
    private TextView firstCheckMsg, checkBottomText, sdkListText, coinTipsText;
    private GridView sdkGrid;

    private TextView secondCheckMsg;

    /**
     * Null until applyProgress runs; a value already present at construction is handed to the
     * adapter.
     */
    private Float pageOffset;
    private boolean firstChecked, secondChecked;
    private List<SdkList.SdkAdapter.SdkItem> sdkItems;

    public interface ItemClickListener {
        void itemClick(SdkList.SdkAdapter.SdkItem item, int itemId);
    }

    private GdprPage1Alert.StateChangeListener stateListener;

    /**
     * As on page one, the check views come from loadGameSwitch and must exist once super(...)
     * returns. Checkbox clicks are recorded only when stateListener is non-null, and unlike page
     * one they do not change the confirm button.
     */
    public GdprPage3Alert(Context context, boolean defaultSecondChecked, boolean defaultFirstChecked, String coinTips, List<SdkList.SdkAdapter.SdkItem> sdkItems, PageCallback callback, GdprPage1Alert.StateChangeListener stateListener, ItemClickListener itemClickListener) {
        super(context, callback);
        firstChecked = defaultFirstChecked;
        secondChecked = defaultSecondChecked;
        this.stateListener = stateListener;
        this.sdkItems = sdkItems;
        secondCheck.setChecked(defaultSecondChecked);
        firstCheck.setChecked(firstChecked);
        firstCheck.setOnCheckStateChange(new CustomImageView.CheckStateListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if (stateListener != null) {
                    firstChecked = isChecked;
                    stateListener.stateChange(2, isChecked);
                }
            }
        });
        secondCheck.setOnCheckStateChange(new CustomImageView.CheckStateListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                if (stateListener != null) {
                    secondChecked = isChecked;
                    stateListener.stateChange(1, isChecked);
                }
            }
        });

        // The coin tip is made visible only for a non-empty string; otherwise it keeps the
        // visibility given by the layout.
        if (!TextUtils.isEmpty(coinTips)) {
            coinTipsText.setVisibility(View.VISIBLE);
            coinTipsText.setText(coinTips);
        }

        SdkList.SdkAdapter adapter = new SdkList.SdkAdapter();
        sdkGrid.setAdapter(adapter);
        sdkGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from sdkItems by the tapped position, so the list and the
                // adapter's contents must stay in the same order. itemClickListener is called
                // without a null check.
                SdkList.SdkAdapter.SdkItem item = GdprPage3Alert.this.sdkItems.get(position);
                itemClickListener.itemClick(item, position);
            }
        });

        if (pageOffset != null) {
            adapter.setPageOffset(pageOffset);
        }
        adapter.setItems(GdprPage3Alert.this.sdkItems, getActivity());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 10 for firstChecked and 100 for secondChecked: both checked gives 110, only
                // the second gives 100, and neither gives 0. Link taps use 1000, so the two kinds
                // of click never produce the same code.
                int result = 0;
                if (firstChecked) {
                    result += 10;
                }
                if (secondChecked) {
                    result += 100;
                }
                onItemClick2(v, result);
            }
        });
        // In portrait the title keeps only a 5 dp bottom margin and the subtitle is hidden. The
        // cast requires the title to sit in a LinearLayout.
        if (!isLandscape()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
            layoutParams.bottomMargin = dipToPx(getActivity(), 5.0F);
            title.setLayoutParams(layoutParams);
            subTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the HTML, in compact mode with paragraph line breaks on API 24 and above, then swaps
     * every URLSpan for a ClickableSpan. A tapped link therefore reports code 1000 through
     * onItemClick2 instead of opening its URL.
     */
    private CharSequence makeLinksClickable(String strHtml) {
        Spanned sequence;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            sequence = Html.fromHtml(strHtml, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        } else {
            sequence = Html.fromHtml(strHtml);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = builder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceLinkSpan(builder, span);
        }
        return builder;
    }

    private void replaceLinkSpan(SpannableStringBuilder builder, URLSpan span) {
        // The new span reuses the old span's start, end and flags, so it covers exactly the same
        // text; a link over characters 10 to 25 stays clickable over 10 to 25.
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        builder.removeSpan(span);

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onItemClick2(widget, 1000);
            }
        };
        builder.setSpan(span1, start, end, flags);
    }

    @Override
    protected void applyProgress(float progress, View layout) {
        super.applyProgress(progress, layout);
        // Stored so the constructor can hand it to the adapter if this ran first.
        pageOffset = progress;
        View target1 = layout.findViewById(R.id.rl1);
        View target2 = layout.findViewById(R.id.rl2);
        animateViews(progress, sdkListText, checkBottomText, coinTipsText, secondCheckMsg, firstCheckMsg, target1, target2, privacyDescText, secondCheck, firstCheck);
    }

    @Override
    protected void loadGameSwitch() {
        super.loadGameSwitch();
        int layout = isLandscape() ? R.layout.gdpr_page3 : R.layout.gdpr_page3_l;
        getActivity().getLayoutInflater().inflate(layout, contentFrame);
        secondCheck = contentFrame.findViewById(R.id.check2);
        firstCheck = contentFrame.findViewById(R.id.check1);
        checkBottomText = contentFrame.findViewById(R.id.checkBottomMsg);
        privacyDescText = contentFrame.findViewById(R.id.privacyDesc);
        sdkListText = contentFrame.findViewById(R.id.sdkList);
        sdkGrid = contentFrame.findViewById(R.id.gridView);
        coinTipsText = contentFrame.findViewById(R.id.coinTips);
        firstCheckMsg = contentFrame.findViewById(R.id.check1Msg);
        secondCheckMsg = contentFrame.findViewById(R.id.check2Msg);

        title.setText(R.string.COM_GDPR_PAGE3_1);
        privacyDescText.setText(R.string.COM_GDPR_PAGE3_2);
        firstCheckMsg.setText(R.string.COM_GDPR_PAGE3_3);
        secondCheckMsg.setText(R.string.COM_GDPR_PAGE3_4);
        String text = getActivity().getResources().getString(R.string.COM_GDPR_PAGE3_5);
        checkBottomText.setText(makeLinksClickable(text));
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        checkBottomText.setMovementMethod(LinkMovementMethod.getInstance());
        sdkListText.setText(R.string.COM_GDPR_PAGE3_6);
        confirmButton.setText(R.string.COM_GDPR_PAGE3_7);
        lookMoreButton.setText(R.string.COM_GDPR_PAGE3_8);

        //第二项文字较长时，把提示放到rl2右侧
        if (secondCheckMsg.getText().length() > firstCheckMsg.getText().length()
                && coinTipsText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Example: with a 20-character first message and a 35-character second one, and
            // RelativeLayout params, the coin tip is anchored right of rl2; otherwise the layout's
            // own placement stays.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coinTipsText.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, R.id.rl2);
            coinTipsText.setLayoutParams(params);
        }
    }
}

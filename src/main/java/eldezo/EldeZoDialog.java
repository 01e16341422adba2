/*
 * Shows a title and a scrollable message in a dialog inflated from a layout resource, with a close
 * button that dismisses it. Taps outside and the back key also cancel it. Text passed to the
 * constructor is applied after the base constructor has already built the views.
 */
package eldezo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.R;
import com.common.common.eligibleage.MaxHeightScrollerView;

public class EldeZoDialog extends UnderageDialogBase {

    private String title;
    private String content;

    private TextView titleView;
    private TextView contentView;

    private ImageView closeButton;

    private MaxHeightScrollerView scrollView;


    @Override
    protected DialogSize getDialogSize() {
        // Computed once, because the base constructor calls this before this class's fields are
        // set. It is 89.2 percent of the screen width, e.g. 963 px on a 1080 px screen.
        if (dialogSize == null) {
            int screenWidth = getScreenWidth(getActivity());
            dialogSize = new BaseAlertDialog.DialogSize((int) (screenWidth * 0.892f), 0);
        }
        return dialogSize;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.eligible_age_alert_layout;
    }

    public EldeZoDialog(Context context,String _title, String _content, UnderageDialogBase.ViewDismissListener _viewDismissListener) {
        super(context, _viewDismissListener);
        title=_title;
        // Turns literal backslash-n sequences into line breaks, so escaped text from config spans
        // several lines.
        _content=_content.replace("\\n", "\n");

        content=_content;

        // createView ran inside the super call while title and content were still null, so its own
        // setText branches were skipped and the text is set here. titleView keeps its value
        // because the field has no initializer.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (contentView != null && !TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

    }

    protected DialogSize dialogSize;

    @Override
    public View createView(Context context) {
        View view = super.createView(context);
        closeButton = view.findViewById(R.id.eligible_close_iv);
        titleView = view.findViewById(R.id.eligible_title_tv);
        contentView = view.findViewById(R.id.eligible_content_tv);


        scrollView = view.findViewById(R.id.eligible_sv);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // The scroll area may grow to 59 percent of the screen height, e.g. 1416 px on a 2400 px
        // screen.
        int maxHeight = (int) (getScreenHeight(getActivity()) * 0.59f);

        scrollView.setMaxHeight(maxHeight);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissing fires the dismiss listener chain set up by the base classes.
                dismiss();

            }
        });

        return view;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    public interface AgeResultListener {

        void onComplete();
    }
}

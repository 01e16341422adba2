/*
 * Shows a full-screen force-update dialog from the force_update_dialog layout on a transparent
 * window. The update button does not close the dialog; it only calls the listener stored by the
 * overridden setOnDismissListener, passing a DialogInterface whose cancel and dismiss do nothing.
 * The close button and the back key work only when the online config "UpgradeColse" is "1".
 * Otherwise the user cannot close the dialog.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.PriceFormatUtil;
import com.common.force.update.R;

/**
 * 强制更新弹窗
 */
public class ForceUpdateDialog extends Dialog {
    LinearLayout updateButton;
    DialogInterface.OnDismissListener dismissListener;
    ImageView closeButton;
    Context context;

    public ForceUpdateDialog(@NonNull Context context) {
        // TransparentDialog is the theme resource applied to the dialog window.
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    private void initViews() {
        updateButton = findViewById(R.id.fore_update_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs setOnDismissListener to have been called before the tap. The handle
                // passed in has empty cancel and dismiss, so the dialog stays on screen.
                dismissListener.onDismiss(new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {

                    }
                });
            }
        });
        closeButton = findViewById(R.id.age_iv_close);
        // The close button shows only when online config "UpgradeColse" is exactly "1". A missing
        // value falls back to null and hides it, and then the back key does not close the dialog.
        String closeFlag = PriceFormatUtil.toStringOrDefault(
                BaseActivityHelper.getOnlineConfigParams("UpgradeColse"),
                null /* defaultValue */
        );
        if (!TextUtils.isEmpty(closeFlag) && "1".equals(closeFlag)) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A real dismiss does not call the stored listener, because it was never handed to
                // the Dialog superclass.
                dismiss();
            }
        });
    }
  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches this content
        // view.
        setContentView(R.layout.force_update_dialog);
        // Outside touches are ignored; the back key closes the dialog only when the close button
        // shows (see initViews).
        setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window fills the screen with a transparent background, so only the layout's own
            // drawing shows. The fullscreen flag hides the status bar.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.CENTER);
        }
        initViews();
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The listener is only stored for the update button and is not passed to super, so closing
        // the dialog does not trigger it.
        dismissListener = listener;

    }
}

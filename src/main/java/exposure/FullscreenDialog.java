package exposure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.webrendering.R;

import java.lang.ref.WeakReference;

/**
 * A full-screen dialog to present content with a close button.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FullscreenDialog extends Dialog {

    @Nullable private CloseListener closeListener;
    @NonNull private WeakReference<Context> contextRef;
    private boolean lockOrientation;
    @Nullable private Integer orientation;

    /**
     * Interface definition for a callback to be invoked when the dialog is closed.
     */
    public interface CloseListener {
        /**
         * Called when the dialog is closed.
         */
        void onClose();
    }

    /**
     * Constructor to set up dialog and return fullscreen dialog.
     *
     * @param context       to be used for resolving dialog.
     * @param contentView   to be displayed within the dialog.
     * @param closeListener listener to notify when the dialog is closed.
     */
    public FullscreenDialog(@NonNull Context context,
                            @NonNull WebView contentView,
                            @NonNull CloseListener closeListener) {
        // The full-screen, no-title theme makes the dialog window cover the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Held weakly, so dismiss must handle get() returning null; the instanceof check there
        // covers that case as well as non-Activity contexts.
        contextRef = new WeakReference<>(context);
        setCloseListener(closeListener);
        setContentView(createLayout(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
    }

    private void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Sets up a new layout and applies basic configurations.
     */
    @NonNull
    private FrameLayout createLayout(@NonNull View contentView, int width, int height) {
        FrameLayout layout = new FrameLayout(contentView.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        layout.addView(contentView, layoutParams);

        // Added after the content view, so the FrameLayout draws the close button on top of it.
        ImageView closeButton = com.pubmatic.sdk.webrendering.rubZd.WOp(contentView.getContext(),
                R.id.pob_close_btn, R.drawable.pob_ic_close_black_24dp);
        layout.addView(closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss so the close listener is notified.
                FullscreenDialog.this.dismiss();
            }
        });

        return layout;
    }

    @Override
    public void dismiss() {
        // The listener is notified before the window is actually dismissed.
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (lockOrientation && orientation != null) {
            Context context = contextRef.get();
            if (context instanceof Activity) {
                ((Activity) context).setRequestedOrientation(orientation);
            }
        }
        // Cleared so a repeated dismiss calls onClose only once.
        closeListener = null;
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from saved state, the dialog closes straight away and notifies the
        // listener instead of showing again.
        if (savedInstanceState != null) {
            dismiss();
        }
    }
}

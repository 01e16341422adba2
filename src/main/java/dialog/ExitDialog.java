/*
 * Dialog with a fixed exit layout whose two buttons are wired in onCreate. The positive and state
 * listeners are read only when their events happen, so they can be set before or after show.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.common.game.R;

/**
 * The game's own exit confirmation: the exit button runs the positive listener, cancel or back
 * closes the dialog. The state listener hears when it is shown and when it goes away.
 */
public class ExitDialog extends Dialog {
    private View.OnClickListener positiveListener;
    private ExitDialogListener stateListener;

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, which searches this layout.
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.exit_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a positive listener set, confirm does not dismiss the dialog; the listener
                // decides. Without one, confirm just closes it.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.exit_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setStateListener(ExitDialogListener listener) {
        this.stateListener = listener;
    }

    /**
     * Dialog calls onStart when shown and onStop when dismissed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stateListener != null) {
            stateListener.onStop();
        }
    }
}

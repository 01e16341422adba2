/*
 * Builds a YES/NO confirmation dialog builder whose button and cancel events go to a
 * ConfirmListener. It returns null when the context is null or is an Activity that is finishing,
 * and otherwise returns the configured builder, which the caller must still show. Cancelling the
 * dialog is reported as onNegative with 0 as the second argument.
 */
package timeout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.annotation.Nullable;

public class DialogHelper {
    @Nullable
    public static AlertDialog.Builder createConfirmDialog(
            Context context,
            String title,
            String message,
            final ConfirmListener listener) {
        boolean activityIsAvailable = true;
        // A failed cast for a non-Activity context is swallowed and leaves the flag true, so plain
        // contexts pass; a null context also lands here, and the check below rejects it.
        try {Activity ac = (Activity) context; if (ac.isFinishing()) {activityIsAvailable=false;}} catch (Exception e) {}
        if (context != null&&activityIsAvailable) {
            AlertDialog.Builder builder;
            // From Lollipop on, the Material alert theme is applied explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);

            } else {
                builder = new AlertDialog.Builder(context);
            }

            // The dialog built by create() at the end is not kept, and the builder itself is
            // returned.
            builder
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onPositive(dialog, which);
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onNegative(dialog, which);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            listener.onNegative(dialog, 0);
                        }
                    })
                    .create();
            return builder;
        }
        return null;
    }

    //yes no监听
    public interface ConfirmListener {
        void onPositive(DialogInterface dialog, int which);
        /**
         * Called for the NO button and also on cancel, where i is 0.
         */
        void onNegative(DialogInterface dialog, int i);
    }

}

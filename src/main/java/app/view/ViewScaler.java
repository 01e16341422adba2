/*
 * Multiplies a view's text size, padding, fixed width and height, and margins by one factor to
 * resize layouts in place. scaleViews applies scaleView to each argument in order, and each view
 * is changed independently. Text size is read and written in pixels, so the unit the view was
 * declared in makes no difference.
 */
package app.view;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ViewScaler {

    public static void scaleViews(float factor, View... views) {
        for (View view: views) {
            scaleView(factor, view);
        }
    }

    public static void scaleView(float factor, View view) {
        if (view instanceof TextView) {
            TextView text = (TextView)view;
            float size = text.getTextSize();
            size *= factor;
            // getTextSize returns pixels, so writing in COMPLEX_UNIT_PX keeps units consistent;
            // for example, 30px text with factor 1.5 becomes 45px.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        // Each side is truncated toward zero, so a padding of 5 with factor 0.5 gives 2.
        view.setPadding((int)(view.getPaddingLeft() * factor),
                        (int)(view.getPaddingTop() * factor),
                        (int)(view.getPaddingRight() * factor),
                        (int)(view.getPaddingBottom() * factor));
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative sentinels, so only fixed pixel sizes are
        // multiplied and those modes are kept.
        if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = (int) (params.width * factor);
        }
        if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = (int) (params.height * factor);
        }

        // Margins are scaled only for these two parameter types, and views in other layouts keep
        // their margins.
        if (params instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) params;
            lparams.topMargin   = (int)(lparams.topMargin   * factor);
            lparams.bottomMargin= (int)(lparams.bottomMargin* factor);
            lparams.leftMargin  = (int)(lparams.leftMargin  * factor);
            lparams.rightMargin = (int)(lparams.rightMargin * factor);
        } else if (params instanceof ConstraintLayout.LayoutParams) {
            final ConstraintLayout.LayoutParams cparams = (ConstraintLayout.LayoutParams) params;
            cparams.topMargin   = (int)(cparams.topMargin   * factor);
            cparams.bottomMargin= (int)(cparams.bottomMargin* factor);
            cparams.leftMargin  = (int)(cparams.leftMargin  * factor);
            cparams.rightMargin = (int)(cparams.rightMargin * factor);
        }

        // Setting the params again makes the view request a new layout with the changed values.
        view.setLayoutParams(params);
    }
}

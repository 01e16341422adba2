/*
 * Dialog base that inflates its content from the layout id returned by getLayoutResId and forwards
 * each dismissal to a ViewDismissListener, casting its context to the Activity the base class
 * needs.
 */
package eldezo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class UnderageDialogBase extends BaseAlertDialog {
    protected ViewDismissListener dismissListener;

    public UnderageDialogBase(final Context context,final  ViewDismissListener _dismissListener) {
        super((Activity) context);
        this.dismissListener = _dismissListener;
        // Registered after the base constructor has built the dialog; setupViews runs last as a
        // hook for subclasses.
        setOnDismissListener(new DismissCallback() {
            @Override
            public void onDismiss() {

                dismissListener.viewDismiss();

            }
        });
        setupViews();
    }

    private View inflateLayout(Context context,int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    @Override
    public View createView(Context context) {
        return inflateLayout(context, getLayoutResId());
    }

    protected void setupViews() {
    }

    /**
     * Subclasses override this. It is read during the base constructor, so it must not depend on
     * subclass fields.
     */
    protected int getLayoutResId() {
        return 0;
    }

    public interface ViewDismissListener{
         void viewDismiss();
    }

}

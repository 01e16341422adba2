package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Bigo's native media view (the SDK is not here); a registered native ad puts its
 * placeholder image in it.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}

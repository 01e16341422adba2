package ad.net;

import android.content.Context;

/**
 * Holds the HTML of an H5 offer until its interstitial shows it.
 */
public final class AdResourceLoader {
    public final Context context;
    public String content;

    public AdResourceLoader(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier content; only the latest HTML is kept.
     */
    public final void load(String content) {
        this.content = content;
    }
}

/*
 * Static pass-throughs that set tooltip text or content description on a SupportMenuItem and
 * return the MenuItem its own setter returns, so calls can chain.
 */
package menu;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {
    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem item, @Nullable CharSequence sequence) {
        return item.setTooltipText(sequence);
    }

    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem item, @Nullable CharSequence sequence) {
        return item.setContentDescription(sequence);
    }
}

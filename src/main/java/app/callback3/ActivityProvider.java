/*
 * Supplies an Activity on request, with no means to finish it.
 */
package app.callback3;

import android.app.Activity;

public interface ActivityProvider {
    Activity getAct();
}

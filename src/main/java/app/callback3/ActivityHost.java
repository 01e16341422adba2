/*
 * Lets callers obtain a host Activity and ask the host to finish it.
 */
package app.callback3;

import android.app.Activity;

public interface ActivityHost {
    Activity getAct();

    void finishAct();
}

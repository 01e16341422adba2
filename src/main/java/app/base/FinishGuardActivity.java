/*
 * Makes finish2 run the inherited finish only once per instance; later calls are ignored through a
 * flag set before finishing.
 */
package app.base;

import app.callback3.ActivityProvider;

public abstract class FinishGuardActivity extends BaseActivityDelegate implements ActivityProvider {

    @Override
    public void finish2() {
        if (!finished) {
            finished = true;
            super.finish2();
        }
    }

    private boolean finished = false;
}

package lifecycle;

import app.callback3.ActivityHost;

/**
 * The game screen as ActManager's listener: the activity that the SDK's game tasks act on.
 */
public interface ActListener extends ActivityHost {
}

/*
 * Launch activity that opens the game activity once welcome-stage initialisation reports back,
 * whether that initialisation succeeded or failed.
 */
package color.games.oil.painting.by.number;

import com.common.common.UserApp;
import com.common.game.WelcomeGameAct;

public class StartAct extends WelcomeGameAct {
    @Override
    public void initSuccess() {
        UserApp.startActivity(this, GameAct.class, true, null);
    }

    @Override
    public void initFail() {
        // On failure, the launch is skipped when this activity is already finishing.
        if (isFinishing()) {
            return;
        }
        UserApp.startActivity(this, GameAct.class, true, null);
    }
}

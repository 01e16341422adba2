package game;

import com.common.common.UserApp;

/**
 * Told when the welcome page hands over to the game screen.
 */
public class GameLaunchNotifier {

    public static void notifyLaunch() {
        // Only writes a debug log line, with no other effect.
        UserApp.LogD("GameLaunchNotifier", "game launched");
    }
}

package com.common.game;

import com.common.common.act.WelcomeAct;

/**
 * The game's welcome page: the launcher extends it and opens the game screen from
 * initSuccess and initFail.
 */
public class WelcomeGameAct extends WelcomeAct {
}

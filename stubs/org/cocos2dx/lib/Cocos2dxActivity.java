package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not here): it gives the game
 * screen a GLSurfaceView in a frame layout and draws no game.
 */
public class Cocos2dxActivity extends Activity {
    private GLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        glSurfaceView = new GLSurfaceView(this);
        frame.addView(glSurfaceView);
        setContentView(frame);
    }

    public GLSurfaceView getGameGLSurfaceView() {
        return glSurfaceView;
    }
}

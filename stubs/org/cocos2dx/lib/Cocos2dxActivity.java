package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.common.game.MainGameAct;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not here): on the SDK's game-screen
 * base, it gives the game screen a GLSurfaceView in a frame layout. The view's renderer draws
 * nothing, so no game is drawn, but its GL thread runs the events queued for the game.
 */
public class Cocos2dxActivity extends MainGameAct {
    private GLSurfaceView glSurfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        frame.addView(glSurfaceView);
        setContentView(frame);
        // With the engine's view in place the SDK's ads and pay start on the game screen.
        initCommonView();
    }

    @Override
    public GLSurfaceView getGameGLSurfaceView() {
        return glSurfaceView;
    }
}

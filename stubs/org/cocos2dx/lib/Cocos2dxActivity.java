package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.common.game.MainGameAct;
import com.common.tasker.TaskerDispatcher;
import com.common.tasks.GameFirstSceneTask;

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
        // The engine tells the SDK when the game's first scene is up; here that is the next turn
        // of the main loop, as no scene is drawn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new TaskerDispatcher("game first scene").add(new GameFirstSceneTask()).start();
            }
        });
    }

    @Override
    public GLSurfaceView getGameGLSurfaceView() {
        return glSurfaceView;
    }
}

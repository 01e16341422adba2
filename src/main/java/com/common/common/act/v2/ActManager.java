/*
 * Singleton that builds two page delegates by reflection from the host app's package, a start page
 * and a game page, and routes each host-activity callback to the current one. Every forwarding
 * method passes a supplier that runs the activity's own default handling, so the delegate decides
 * whether and when that runs. BaseAgentAct.onCreate calls init first, which replaces the instance
 * and loads the pages. Until then currentPage is null and the forwarding methods cannot run.
 * Registered pages and activities are held by weak references, so lookups return null once those
 * objects are collected.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.act.BaseAct;
import com.common.common.act.WelcomeAct;

import app.callback3.ActivityHost;
import app.callback3.ActivityProvider;
import app.callback3.Marker;
import app.callback3.ResultSupplier;
import app.base.BaseActivity;
import app.base.BaseActivityDelegate;
import app.base.FinishGuardActivity;

import java.lang.ref.WeakReference;

public class ActManager {
    /**
     * Both are filled by loadPages from the StartAct and GameAct classes. create compares the
     * current page with startPage to decide whether the game page gets its extra hooks.
     */
    private FinishGuardActivity startPage;
    private BaseActivity gamePage;
    /**
     * Replaced on each init, so a listener or page registered on an earlier instance is not
     * carried over.
     */
    private static ActManager instance;
    private boolean notContext = true;
    private Activity activity;
    private ActivityHost listener;
    /**
     * Weak, so the manager does not keep a page alive; getPage and getWelcomeAct read null once
     * the page is collected.
     */
    private WeakReference<ActivityProvider> pageRef;
    private Bundle savedState;
    /**
     * Every forwarding method calls into this delegate. loadPages sets it to the start delegate,
     * and nothing here changes it afterwards.
     */
    private BaseActivityDelegate currentPage;
    private WeakReference<ActivityProvider> currentRef;

    private ActManager() {}

    static void init(Activity act) {
        instance = new ActManager();
        instance.activity = act;
        instance.loadPages();
    }

    public static ActManager getInstance() {
        if ( instance == null ) instance = new ActManager();
        return instance;
    }

    public ActivityProvider getPage() {
        if ( pageRef == null ) return null;
        return pageRef.get();
    }

    BaseActivityDelegate createPage( String aClazz ) {
        BaseActivityDelegate page = null;
        try {
            // Loads the class by its full name and calls its no-argument constructor. Any of these
            // is printed and yields null: a missing class, an abstract class, a class without an
            // accessible no-argument constructor, or one that is not a BaseActivityDelegate.
            Class cls = Class.forName( aClazz );
            page = (BaseActivityDelegate) cls.newInstance();
        } catch ( ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e ) {
            e.printStackTrace();
        }
        return page;
    }

    public void destroy( ResultSupplier<Object> callback ) {
        getCurrentPage().setStartCallback( callback );
    }

    // Instantiates the StartAct and GameAct page templates from the host app's package.
    public void loadPages() {
        // For a host package pkg, the templates are looked up as pkg.StartAct and pkg.GameAct.
        String pkg = UserAppHelper.curApp().getPackageName();
        BaseActivityDelegate start = createPage( pkg + ".StartAct" );
        BaseActivityDelegate game = createPage( pkg + ".GameAct" );
        // These casts sit outside createPage's catch. A StartAct that is not a
        // FinishGuardActivity, or a GameAct that is not a BaseActivity, throws ClassCastException
        // here.
        startPage = ((FinishGuardActivity) start);
        gamePage = ((BaseActivity) game);
        // A null from createPage means a template could not be built. Nothing can be forwarded
        // without both, so loading fails with a RuntimeException.
        if ( startPage == null||gamePage == null ) {
            throw( new RuntimeException( "Act 页面模板加载异常，请联系平台开发" ) );
        }
        startPage.setMarker( new Marker() {} );
        gamePage.setMarker( new Marker() {} );
        currentPage = start;
        // The game page is prepared now, before any lifecycle call reaches the start page.
        gamePage.prepare();
    }

    /**
     * The activity gets whatever boolean the delegate returns; the supplier yields the activity's
     * default result only if the delegate calls it.
     */
    public boolean keyDown( int keyCode, KeyEvent event, ResultSupplier<Boolean> callback ) {
        return getCurrentPage().onKeyDown( keyCode, event, callback );
    }

    public boolean keyUp( int keyCode, KeyEvent event, ResultSupplier<Boolean> callback ) {
        return getCurrentPage().setKeyDownCallback( keyCode, event, callback );
    }

    public void requestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, ResultSupplier<Object> callback ) {
        getCurrentPage().requestPermissionsResult( requestCode, permissions, grantResults, callback );
    }

    public void trimMemory( int level, ResultSupplier<Object> callback ) {
        getCurrentPage().trimMemory( level, callback );
    }

    public void start( ResultSupplier<Object> callback ) {
        getCurrentPage().setRestartCallback( callback );
    }

    public void pause( ResultSupplier<Object> callback ) {
        getCurrentPage().setPauseCallback( callback );
    }

    public Activity getActivity() {
        return activity;
    }

    public void activityResult( int requestCode, int resultCode, Intent data, ResultSupplier<Object> callback ) {
        getCurrentPage().activateActivityResult( requestCode, resultCode, data, callback );
    }

    public ActivityHost getListener() {
        return listener;
    }

    public void resume( ResultSupplier<Object> callback ) {
        getCurrentPage().setResumeCallback( callback );
    }

    public void stop( ResultSupplier<Object> callback ) {
        getCurrentPage().setDestroyCallback( callback );
    }

    public void lowMemory( ResultSupplier<Object> callback ) {
        getCurrentPage().setFocusCallback( callback );
    }

    public void configurationChanged( @NonNull Configuration newConfig, ResultSupplier<Object> callback ) {
        getCurrentPage().setConfigChangeCallback( newConfig, callback );
    }

    public void saveInstanceState( Bundle bundle, ResultSupplier<Object> callback ) {
        getCurrentPage().saveState( bundle, callback );
    }

    public void setListener( ActivityHost aListener ) {
        if ( aListener instanceof Context ) notContext = false;
        listener = aListener;
    }

    public void create( Bundle savedInstanceState, ResultSupplier<Object> callback ) {
        savedState = savedInstanceState;
        // While the start page is current, the game page sees the saved state before the start
        // page's create runs, and is told the activity was created after it.
        if ( gamePage != null&&getCurrentPage() == startPage ) gamePage.onActivitySaveState( savedInstanceState );
        getCurrentPage().create( savedInstanceState, callback );
        if ( gamePage != null&&getCurrentPage() == startPage ) gamePage.onActivityCreated( savedInstanceState );
    }

    public void restart( ResultSupplier<Object> callback ) {
        getCurrentPage().setPostCreateCallback( callback );
    }

    public void restoreInstanceState( Bundle savedInstanceState, ResultSupplier<Object> callback ) {
        getCurrentPage().restoreState( savedInstanceState, callback );
    }

    public boolean touchEvent( MotionEvent event, ResultSupplier<Boolean> callback ) {
        return getCurrentPage().dispatchTouch( event, callback );
    }

    public void newIntent( Intent intent, ResultSupplier<Object> callback ) {
        getCurrentPage().setNewIntentCallback( intent, callback );
    }

    public BaseActivityDelegate getCurrentPage() {return currentPage;}

    public boolean dispatchTouchEvent( MotionEvent ev, ResultSupplier<Boolean> callback ) {
        return getCurrentPage().dispatchTouchFiltered( ev, callback );
    }

    public void backPressed( ResultSupplier<Object> callback ) {
        getCurrentPage().setStopCallback( callback );
    }

    public void setPage( ActivityProvider aPage ) {
        if ( aPage instanceof Context ) notContext = false;
        // The same weak reference also becomes the current one, so getCurrent returns this page
        // until register is called.
        pageRef = new WeakReference<>( aPage );
        currentRef = pageRef;
    }

    /**
     * The game screen registers itself here; it becomes the listener and the current activity.
     */
    public void register( BaseAct act ) {
        setListener( act );
        // Only currentRef changes here, so getPage and getWelcomeAct still return the page set by
        // setPage.
        currentRef = new WeakReference<>( act );
    }

    /**
     * The page or game screen that registered last, or null.
     */
    public ActivityProvider getCurrent() {
        return currentRef == null ? null : currentRef.get();
    }

    public ActivityProvider getTopAct() {
        return getCurrent();
    }

    public BaseAct getCurrentAct() {
        ActivityProvider current = getCurrent();
        // Null when nothing is current, when the reference was collected, or when the current
        // object is a page rather than a BaseAct.
        return current instanceof BaseAct ? (BaseAct) current : null;
    }

    /**
     * The welcome page while it is the registered page, or null.
     */
    public ActivityProvider getWelcomeAct() {
        // Reads pageRef, not currentRef, so a later register call does not hide the welcome page.
        ActivityProvider page = getPage();
        return page instanceof WelcomeAct ? page : null;
    }

    public boolean genericMotionEvent( MotionEvent event, ResultSupplier<Boolean> callback ) {
        return getCurrentPage().setTouchFallbackCallback( event, callback );
    }
}

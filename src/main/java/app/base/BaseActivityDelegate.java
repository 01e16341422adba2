/*
 * Acts as the lifecycle and input layer for an activity it does not itself extend: every event is
 * answered by a supplier the host passes in with that event, and the create bundle is the only
 * event argument that is ever inspected. Create, restore, pause, resume and destroy add app-wide
 * bookkeeping through UserAppHelper and BaseActivityHelper before or after the host's supplier.
 * The activity it acts on is looked up from ActManager on each use. Boolean results come straight
 * from the host's supplier.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;

import app.callback3.Marker;
import app.callback3.ResultSupplier;

// Each setter stores the host's callback and then runs the matching hook, which invokes that callback.
public abstract class BaseActivityDelegate {

    /**
     * Each callback field stays null until its setter runs, so calling a hook directly before that
     * throws NullPointerException from get().
     */
    private ResultSupplier<Object> activityResultCallback;

    private ResultSupplier<Object> createCallback;
    private ResultSupplier<Object> postCreateCallback;
    public void onInit() {
    }

    /**
     * Runs after the host's create supplier: subclass onInit comes first and the helper is built
     * afterwards, so during the first onInit activityHelper is still null.
     */
    protected void onCreateInit() {
        onInit();
        initActivityHelper();
    }

    private ResultSupplier<Object> newIntentCallback;

    protected void onNewIntent(Intent intent) {
        newIntentCallback.get();
    }

    private ResultSupplier<Object> focusCallback;

    private ResultSupplier<Object> resumeCallback;
    private ResultSupplier<Object> restartCallback;

    private ResultSupplier<Object> configChangeCallback;

    /**
     * touchResultCallback serves dispatchTouch/onTouch, touchCallback serves
     * dispatchTouchFiltered/onTouchResult and touchFallbackCallback serves
     * setTouchFallbackCallback/onTouchFallback; the three are independent slots.
     */
    private ResultSupplier<Boolean> touchResultCallback;
    private ResultSupplier<Boolean> touchFallbackCallback;

    /**
     * keyCallback pairs with setKeyDownCallback/onKeyCallback, while keyDownCallback pairs with
     * onKeyDown/onKeyUp.
     */
    private ResultSupplier<Boolean> touchCallback;
    private ResultSupplier<Boolean> keyCallback;
    private ResultSupplier<Boolean> keyDownCallback;

    private ResultSupplier<Object> pauseCallback;
    private ResultSupplier<Object> stopCallback;
    private ResultSupplier<Object> destroyCallback;

    private ResultSupplier<Object> startCallback;
    private ResultSupplier<Object> restoreCallback;
    private ResultSupplier<Object> saveStateCallback;

    private ResultSupplier<Object> trimMemoryCallback;

    private ResultSupplier<Object> permissionCallback;

    private Marker interceptor;

    public void setPostCreateCallback(ResultSupplier<Object> postCreateCallback) {
        this.postCreateCallback = postCreateCallback;
        onPostCreate();
    }

    protected void onPostCreate()
    {
        postCreateCallback.get();
    }

    /**
     * The supplier must be stored before onCreate reads it; reversing these two steps would hit a
     * null field.
     */
    public void create(Bundle savedInstanceState, ResultSupplier<Object> someBackend) {
        createCallback = someBackend;
        onCreate(savedInstanceState);
    }

    /**
     * Order: app info is restored first when the activity is being recreated (non-null bundle),
     * then the host's supplier runs, then onInit and helper setup; a fresh launch skips the
     * restore.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }
        createCallback.get();

        onCreateInit();
    }

    public void setNewIntentCallback(Intent intent, ResultSupplier<Object> cb) {
        newIntentCallback = cb;
        onNewIntent(intent);
    }

    /**
     * Returns whatever the host's supplier yields, and a null Boolean would throw
     * NullPointerException on unboxing; the key code and event are not examined.
     */
    public boolean setKeyDownCallback(int keyCode, KeyEvent event, ResultSupplier<Boolean> cb) {
        keyCallback = cb;
        return onKeyCallback(keyCode, event);
    }

    public boolean onKeyCallback(int keyCode, KeyEvent event) {
        return keyCallback.get();
    }

    /**
     * Despite its name this acts as a setter: it stores the supplier and returns the result of
     * onKeyUp, which just unboxes that supplier's value.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, ResultSupplier<Boolean> cb) {
        keyDownCallback = cb;
        return onKeyUp(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyDownCallback.get();
    }

    public boolean onTouch(MotionEvent ev) {
        return touchResultCallback.get();
    }

    public boolean dispatchTouch(MotionEvent ev, ResultSupplier<Boolean> cb) {
        touchResultCallback = cb;
        return onTouch(ev);
    }

    public boolean onTouchResult(MotionEvent ev) {
        return touchCallback.get();
    }

    public boolean dispatchTouchFiltered(MotionEvent ev, ResultSupplier<Boolean> cb) {
        touchCallback = cb;
        return onTouchResult(ev);
    }

    public boolean onTouchFallback(MotionEvent ev) {
        return touchFallbackCallback.get();
    }

    public boolean setTouchFallbackCallback(MotionEvent ev, ResultSupplier<Boolean> cb) {
        touchFallbackCallback = cb;
        return onTouchFallback(ev);
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultCallback.get();
    }

    public void activateActivityResult(int requestCode, int resultCode, Intent data, ResultSupplier<Object> callback) {
        activityResultCallback = callback;
        handleActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        permissionCallback.get();
    }

    public void requestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults, ResultSupplier<Object> cb) {
        permissionCallback = cb;
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        configChangeCallback.get();
    }

    public void setConfigChangeCallback(@NonNull Configuration newConfig, ResultSupplier<Object> cb) {
        configChangeCallback = cb;
        onConfigurationChanged(newConfig);
    }

    protected void onStart() {
        startCallback.get();
    }

    public void setStartCallback(ResultSupplier<Object> cb) {
        startCallback = cb;
        onStart();
    }

    /**
     * The host supplier runs before app info is restored, the reverse of onCreate, where restoring
     * comes first.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreCallback.get();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    public void restoreState(Bundle savedInstanceState, ResultSupplier<Object> cb) {
        restoreCallback = cb;
        onRestoreInstanceState(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        saveStateCallback.get();
    }

    public void saveState(Bundle outState, ResultSupplier<Object> cb) {
        saveStateCallback = cb;
        onSaveInstanceState(outState);
    }

    protected void onPause() {
        pauseCallback.get();
        BaseActivityHelper.onPause(getAct());
    }

    public void setPauseCallback(ResultSupplier<Object> cb) {
        pauseCallback = cb;
        onPause();
    }

    /**
     * Per resume the host supplier runs first, then UserAppHelper and BaseActivityHelper, then the
     * one-time resumed flag is set; after the first resume the flag stays true because nothing
     * here clears it.
     */
    protected void onResume2() {
        resumeCallback.get();

        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());

        if (!resumed) {
            markResumed();
        }
    }

    public void notifyFocus() {
        focusCallback.get();
    }

    public void setFocusCallback(ResultSupplier<Object> cb) {
        focusCallback = cb;
        notifyFocus();
    }

    public void setResumeCallback(ResultSupplier<Object> cb) {
        resumeCallback = cb;
        onResume2();
    }

    public void onTrimMemory(int level) {
        trimMemoryCallback.get();
    }

    public void trimMemory(int level, ResultSupplier<Object> cb) {
        trimMemoryCallback = cb;
        onTrimMemory(level);
    }

    // Overridden in FinishGuardActivity.
    public void finish2() {
        getAct().finish();
    }

    /**
     * Routes through finish2 so that any override, such as the once-only guard, also applies to
     * this entry point.
     */
    public void finishAct() {
        finish2();
    }


    public void notifyRestart() {
        restartCallback.get();
    }

    public void setRestartCallback(ResultSupplier<Object> cb) {
        restartCallback = cb;
        notifyRestart();
    }

    public void onStop() {
        stopCallback.get();
    }

    public void setStopCallback(ResultSupplier<Object> cb) {
        stopCallback = cb;
        onStop();
    }

    /**
     * App info is saved before the host's destroy work runs, so it is persisted even if that
     * supplier throws.
     */
    protected void onDestroy() {
        UserAppHelper.getInstance().saveAppInfo();
        destroyCallback.get();
    }

    public void setDestroyCallback(ResultSupplier<Object> cb) {
        destroyCallback = cb;
        onDestroy();
    }

    public void setMarker(Marker interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Looked up on every call, so it returns whatever activity ActManager currently holds rather
     * than one captured at creation.
     */
    public Activity getAct() {
        return ActManager.getInstance().getActivity();
    }

    /**
     * Null until initActivityHelper runs from onCreateInit; each create replaces it with a new
     * instance bound to the current activity.
     */
    protected BaseActivityHelper activityHelper = null;
    public void initActivityHelper() {
        activityHelper = new BaseActivityHelper();
        activityHelper.init(getAct());
    }

    /**
     * Becomes true on the first onResume2 and is never reset in this class.
     */
    protected boolean resumed = false;

    public void markResumed() {
        resumed = true;
    }

}

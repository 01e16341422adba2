/*
 * Activity that hands each overridden lifecycle, input, result and memory callback to the
 * ActManager singleton, together with a supplier that runs Activity's own implementation. The
 * current page delegate therefore decides whether and when the default handling happens, and
 * boolean callbacks return the delegate's answer. onCreate first calls ActManager.init with this
 * activity, which builds a fresh manager and loads the page templates before create is forwarded.
 * getResources is overridden on its own to ignore the system font scale.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.callback3.ResultSupplier;

public class BaseAgentAct extends Activity {
    @Override
    public boolean dispatchTouchEvent( final MotionEvent ev ) {
        return ActManager.getInstance().dispatchTouchEvent( ev, new ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                // Parameters are final so the anonymous supplier can capture them.
                // BaseAgentAct.super reaches Activity's implementation from inside the anonymous
                // class instead of re-entering this override.
                return BaseAgentAct.super.dispatchTouchEvent( ev );
            }
        } );
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // When the user's font scale is not 1, the configuration read from super's resources is
        // set to 1 and resources are rebuilt from a configuration context, so text sized in sp no
        // longer follows the system font setting.
        if ( config.fontScale!=1 ) {
            config.fontScale = 1;
            res = createConfigurationContext(config).getResources();
            // metrics belongs to the original resources. For example, with density 2.75 and a font
            // scale of 1.3, scaledDensity becomes 2.75 * 1 = 2.75 instead of about 3.575.
            metrics.scaledDensity = metrics.density * config.fontScale;
        }
        return res;
    }

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
        ActManager.getInstance().activityResult( requestCode, resultCode, data, new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onActivityResult( requestCode, resultCode, data );
                return null;
            }
        } );
    }

    @Override
    public void onBackPressed() {
        // Back presses go through ActManager.backPressed to the page's setStopCallback. Activity's
        // default back handling runs only when the supplier is called.
        ActManager.getInstance().backPressed( new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onBackPressed();
                return null;
            }
        } );
    }

    @Override
    public void onConfigurationChanged( @NonNull final Configuration newConfig ) {
        ActManager.getInstance().configurationChanged( newConfig, new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onConfigurationChanged( newConfig );
                return null;
            }
        } );
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // init must come before create: it replaces the manager, records this activity, and loads
        // the StartAct and GameAct templates, throwing if either cannot be built.
        ActManager.init( this );
        // The delegate must call the supplier before returning, because Android throws
        // SuperNotCalledException when Activity.onCreate is skipped. The same holds for onStart,
        // onRestart, onResume, onPause, onStop and onDestroy below.
        ActManager.getInstance().create( savedInstanceState, new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onCreate( savedInstanceState );
                return null;
            }
        } );
    }

    @Override
    protected void onDestroy() {
        // onDestroy goes through ActManager.destroy, which hands the supplier to the page's
        // setStartCallback.
        ActManager.getInstance().destroy( new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onDestroy();
                return null;
            }
        } );
    }

    @Override
    public boolean onGenericMotionEvent( final MotionEvent event ) {
        // Generic motion events such as joystick or mouse hover go to the page's
        // setTouchFallbackCallback; the boolean reports whether the event was consumed.
        return ActManager.getInstance().genericMotionEvent( event, new ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.onGenericMotionEvent( event );
            }
        } );
    }

    @Override
    public boolean onKeyDown( final int keyCode, final KeyEvent event ) {
        // The returned boolean tells Android whether the key was consumed. Super's value counts
        // only if the delegate calls the supplier and returns its result.
        return ActManager.getInstance().keyDown( keyCode, event, new ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.onKeyDown( keyCode, event );
            }
        } );
    }

    @Override
    public boolean onKeyUp( final int keyCode, final KeyEvent event ) {
        return ActManager.getInstance().keyUp( keyCode, event, new ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.onKeyUp( keyCode, event );
            }
        } );
    }

    @Override
    public void onLowMemory() {
        ActManager.getInstance().lowMemory( new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onLowMemory();
                return null;
            }
        } );
    }

    @Override
    protected void onNewIntent( final Intent intent ) {
        // The intent reaches the page's setNewIntentCallback. Activity.onNewIntent does not
        // replace getIntent(), so that stays the launching intent unless setIntent is called.
        ActManager.getInstance().newIntent( intent, new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onNewIntent( intent );
                return null;
            }
        } );
    }

    @Override
    protected void onPause() {
        ActManager.getInstance().pause( new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onPause();
                return null;
            }
        } );
    }

    @Override
    @RequiresApi(api = 23)
    public void onRequestPermissionsResult( final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults ) {
        // Runs only on API 23 and later, where runtime permission results are delivered; the
        // arrays are passed through as received.
        ActManager.getInstance().requestPermissionsResult( requestCode, permissions, grantResults, new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                return null;
            }
        } );
    }

    @Override
    protected void onRestart() {
        ActManager.getInstance().restart( new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onRestart();
                return null;
            }
        } );
    }

    @Override
    protected void onRestoreInstanceState( @NonNull final Bundle savedInstanceState ) {
        // Android calls this after onStart, and only when there is saved state, so the bundle is
        // non-null here.
        ActManager.getInstance().restoreInstanceState( savedInstanceState, new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onRestoreInstanceState( savedInstanceState );
                return null;
            }
        } );
    }

    @Override
    protected void onResume() {
        ActManager.getInstance().resume( new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onResume();
                return null;
            }
        } );
    }

    @Override
    protected void onSaveInstanceState( @NonNull final Bundle outState ) {
        // Activity.onSaveInstanceState stores the view hierarchy state in outState, so that state
        // is saved only if the page's saveState calls the supplier.
        ActManager.getInstance().saveInstanceState( outState, new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onSaveInstanceState( outState );
                return null;
            }
        } );
    }

    @Override
    protected void onStart() {
        ActManager.getInstance().start( new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onStart();
                return null;
            }
        } );
    }

    @Override
    protected void onStop() {
        ActManager.getInstance().stop( new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onStop();
                return null;
            }
        } );
    }

    @Override
    public boolean onTouchEvent( final MotionEvent event ) {
        // This goes to the page's dispatchTouch, while dispatchTouchEvent above goes to
        // dispatchTouchFiltered; the two are separate entry points on the delegate.
        return ActManager.getInstance().touchEvent( event, new ResultSupplier<Boolean>() {
            @Override
            public Boolean get() {
                return BaseAgentAct.super.onTouchEvent( event );
            }
        } );
    }

    @Override
    public void onTrimMemory( final int level ) {
        // level is one of the ComponentCallbacks2 TRIM_MEMORY constants and is passed to the page
        // unchanged.
        ActManager.getInstance().trimMemory( level, new ResultSupplier<Object>() {
            @Override
            public Object get() {
                BaseAgentAct.super.onTrimMemory( level );
                return null;
            }
        } );
    }
}

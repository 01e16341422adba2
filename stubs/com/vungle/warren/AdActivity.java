package com.vungle.warren;

import android.app.Activity;

/**
 * Stand-in for Vungle's full-screen ad activity base (the SDK is not here); the stand-in shows
 * its ads in a dialog, so it is never started.
 */
public abstract class AdActivity extends Activity {
}

package com.vungle.warren.ui;

import com.vungle.warren.AdActivity;

/**
 * Stand-in for Vungle's video ad activity (the SDK is not here); never started (see AdActivity).
 */
public class VungleActivity extends AdActivity {
}

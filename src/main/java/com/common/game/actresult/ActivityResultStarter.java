package com.common.game.actresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity for a result from any activity and hands the result to a callback, through
 * a headless fragment added to that activity (so the host needs no onActivityResult code).
 */
public class ActivityResultStarter {
    private static final String TAG = "COM-ActivityResultStarter";
    /**
     * One code for all starters; a fragment ignores results that carry other codes.
     */
    private static final int REQUEST_CODE = 0x5E1F;

    public interface Callback {
        /**
         * data is the result intent, or null when the user cancelled.
         */
        void onResult(Intent data);
    }

    private final Activity activity;

    public ActivityResultStarter(Context context) {
        // Throws ClassCastException unless the context is an Activity, so an application context
        // will not do.
        this.activity = (Activity) context;
    }

    public void startForResult(Intent intent, Callback callback) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.callback = callback;
        // This may run after the host saved its state; the fragment's onCreate then starts the
        // intent.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class ResultFragment extends Fragment {
        Intent intent;
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // intent and callback are plain fields, so a fragment the system recreates has neither
            // and starts nothing.
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Callback cb = callback;
            // Cleared before the call, so a second result can't call back twice.
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (cb != null) {
                // Any result code other than RESULT_OK gives null, not only a cancel.
                cb.onResult(resultCode == Activity.RESULT_OK ? data : null);
            }
        }
    }
}

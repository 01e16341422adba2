package dialog;

/**
 * Told when the exit dialog comes up (onStart) and when it goes away (onStop).
 */
public interface ExitDialogListener {
    /**
     * Both are called from ExitDialog's own onStart and onStop, after the superclass call.
     */
    void onStart();

    void onStop();
}

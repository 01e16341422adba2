package app.zip;

/**
 * Exactly one method is called per unzip, on the worker thread.
 */
public interface UnzipCallback {
    /**
     * resultPath is the canonical output directory.
     */
    void onSuccess(String resultPath);
    void onFailure(String error);
}

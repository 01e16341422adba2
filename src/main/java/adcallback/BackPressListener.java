/*
 * Single-method callback invoked when a back press is forwarded.
 */
package adcallback;

public interface BackPressListener {
    void onBackPressed();
}

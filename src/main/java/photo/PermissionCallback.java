package photo;

/**
 * Told whether the camera or album permission is granted.
 */
public interface PermissionCallback {
    /**
     * granted is true only when every requested permission was granted.
     */
    void onResult(boolean granted);
}

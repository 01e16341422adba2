package photo;

/**
 * Gets the path of the image that a pick, camera shot or crop produced; "" when it was cancelled
 * or failed.
 */
public abstract class CallbackBase {
    /**
     * PermissionHelper passes "" rather than null when there is no image.
     */
    public abstract void onResult(String imagePath);
}

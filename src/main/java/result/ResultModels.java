package result;

/**
 * Result types handed to network callbacks.
 */
public class ResultModels {

    /**
     * The result of a screenshot request.
     */
    public static class ScreenshotResult {
    }
}

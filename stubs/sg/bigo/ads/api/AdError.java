package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's ad error (the SDK is not here).
 */
public class AdError {
    /**
     * The code is kept but has no getter here; Bigo's AdError also has getCode().
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

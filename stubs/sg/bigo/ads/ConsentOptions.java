package sg.bigo.ads;

/**
 * Stand-in for Bigo's consent kinds (the SDK is not here).
 */
public enum ConsentOptions {
    GDPR
}

package j0;

/**
 * Stand-in for PubMatic's reward object (obfuscated name LAuT_2 kept; the SDK is not here).
 */
public class LAuT_2 {
}

package ad.net;

/**
 * Decrypts a response body of the offer protocol.
 */
public interface CryptImpl {
    /**
     * Takes the raw body bytes and returns the decoded bytes.
     */
    byte[] decrypt(byte[] data);
}

package com.android.volley;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the modified Volley's EncryptTool (the fork is not served): the transport
 * encryption of requests that use the framework encryption. A random 16-character key goes in
 * the csrf-token header; the URL path with its query and the body are AES/ECB/PKCS7 encrypted
 * with it and Base64 encoded (URL-safe for the path). The stand-in server undoes the same steps.
 */
public class EncryptTool {
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomKey() {
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /**
     * "http://host:port/a/b?x=1" becomes "http://host:port/" + the encrypted "/a/b?x=1".
     */
    public static String getEncryptUrlPathFromOrigin(String url, String key) {
        int schemeEnd = url.indexOf("://");
        int pathStart = url.indexOf('/', schemeEnd < 0 ? 0 : schemeEnd + 3);
        if (pathStart < 0) {
            return url;
        }
        byte[] encrypted = aes(url.substring(pathStart).getBytes(StandardCharsets.UTF_8), key);
        return url.substring(0, pathStart) + "/"
                + Base64.getUrlEncoder().withoutPadding().encodeToString(encrypted);
    }

    public static String encryptDataWithAES_ECB_PKCS7Padding(String data, String key) {
        return Base64.getEncoder().encodeToString(aes(data.getBytes(StandardCharsets.UTF_8), key));
    }

    private static byte[] aes(byte[] plain, String key) {
        try {
            // PKCS5 padding in the JCE is PKCS7 padding for AES's 16-byte block.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(plain);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}

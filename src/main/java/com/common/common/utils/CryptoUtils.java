package com.common.common.utils;

import com.common.common.UserAppEnv;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The ENCODE_DATA and sign parameters of the server requests. ENCODE_DATA is made by the native
 * request encryption (jniCall "3"), as the pay requests make it.
 */
public class CryptoUtils {

    public static String encrypt(String data) {
        return UserAppEnv.getAppEnv().jniCall("3", data);
    }

    public static String encode(String data) {
        return encrypt(data);
    }

    public static String encodeData(String data) {
        return encrypt(data);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String sign(String data) {
        try {
            // MD5 gives 16 bytes, so the text is always 32 hex characters. The value is "" only if
            // MD5 is unavailable; null data throws.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps negative bytes to two digits: -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The key comes first here, the reverse of AesDecryptUtil, and a null IV there means ECB.
     */
    public static String decrypt(String key, String data) {
        return AesDecryptUtil.decrypt(data, key, null);
    }
}

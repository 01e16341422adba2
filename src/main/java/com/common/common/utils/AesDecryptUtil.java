package com.common.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the server protocol: text is encrypted to Base64 and decrypted from it, with the key
 * and IV the caller passes (CBC with PKCS5 padding, or ECB when the IV is null). A failure gives
 * null instead of an exception.
 */
public class AesDecryptUtil {

    public static String encrypt(String plain, String key, String iv) {
        try {
            // A null plain text throws inside the try, so the caller gets null.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return encode(out);
        } catch (Exception e) {
            LogUtils.logErrorIfEnabled("COM-AesDecryptUtil", "encrypt failed: " + e);
            return null;
        }
    }

    public static String decrypt(String data, String key, String iv) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(decode(data));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.logErrorIfEnabled("COM-AesDecryptUtil", "decrypt failed: " + e);
            return null;
        }
    }

    /**
     * The one-argument forms have no built-in key: they always throw.
     */
    public static String decrypt(String data) {
        throw new UnsupportedOperationException("no built-in key");
    }

    public static byte[] decryptToBytes(String data) {
        throw new UnsupportedOperationException("no built-in key");
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        // DEFAULT also accepts line breaks in the input; encode never writes any.
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * A key of 16, 24 or 32 bytes is used as it is; any other is padded with zero bytes to the
     * next of those sizes (cut to 32 past that).
     */
    private static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // For example, a 20-byte key becomes 24 bytes with 4 trailing zeros, and a 40-byte key is
        // cut to its first 32.
        int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        return raw.length == size ? raw : Arrays.copyOf(raw, size);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes(key), "AES");
        Cipher cipher;
        if (iv == null) {
            // With no IV, each 16-byte block is encrypted on its own with the key.
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keySpec);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV text must encode to exactly 16 UTF-8 bytes, or init throws and the public
            // method returns null.
            cipher.init(mode, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        }
        return cipher;
    }
}

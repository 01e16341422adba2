/*
 * Static byte codecs for the offer protocol. gzipEncrypt chains them as gzip, then an optional XOR
 * with the key, then Base64. Undoing that means Base64-decoding, XOR with the same key, then
 * gunzip.
 */
package ad.net;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Codecs of the offer protocol: gzip, the key stream (XOR with the key bytes), Base64 and md5.
 */
public final class CodecUtil {

    public static byte[] gunzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * XOR is its own inverse, so this both encrypts and decrypts. The key repeats cyclically; for
     * example, byte 5 with a 3-byte key uses key[2]. An empty key with non-empty data throws
     * ArithmeticException on i % 0.
     */
    public static byte[] decodeWithKey(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    // gzip 后按 key 加密，再 Base64
    public static String gzipEncrypt(String text, String key) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(text.getBytes(StandardCharsets.UTF_8));
        gzip.close();
        byte[] data = bytes.toByteArray();
        // Skipping an empty key here avoids that division by zero.
        if (key != null && !key.isEmpty()) {
            data = decodeWithKey(data, key.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String md5(String text) {
        return com.common.common.utils.DeviceUtils.md5(text.getBytes(StandardCharsets.UTF_8));
    }
}

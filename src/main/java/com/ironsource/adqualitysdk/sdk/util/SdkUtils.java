/*
 * Static helpers for running AsyncTasks, reading clocks, merging lists and decrypting Base64 text.
 * decrypt takes the Base64 payload, skips its first 16 bytes, derives a 256-bit key from the
 * password and hex salt with one iteration, sets the IV from hex and streams the plaintext out in
 * 8192-byte chunks. The cipher, key factory, charset and log strings are all rebuilt by
 * decodeString from slices of a shared character table. Failures are logged rather than thrown, so
 * callers get whatever text was read before the error.
 */
package com.ironsource.adqualitysdk.sdk.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class SdkUtils {

    @TargetApi(3)
    public static void executeTask(AsyncTask<Object, Object, Object> asyncTask, Object... obj) {
        // From API 11 the task goes to the shared thread pool and runs in parallel with other
        // tasks; before that execute is used.
        if (Build.VERSION.SDK_INT >= 11) {
            asyncTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, obj );
        } else {
            asyncTask.execute( obj );
        }
    }

    public static long getElapsedRealtime() {
        // Counts from boot including deep sleep, so it is unaffected by wall-clock changes and
        // suits measuring intervals.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns an empty string if nothing could be decrypted, or the text read so far if the stream
     * fails partway.
     */
    public static String decrypt(String cipherText, String key, String iv, String salt) {
        StringBuilder str = new StringBuilder();

        byte[] encryptedData = null;

        try {
            byte[] decodedData = Base64.decode( cipherText.getBytes(), Base64.DEFAULT );

            // Decoded data shorter than 16 bytes makes copyOfRange throw, which the outer catch
            // logs before returning an empty string.
            encryptedData = Arrays.copyOfRange( decodedData, 16, decodedData.length );

            CipherInputStream cipherInputStream = null;

            try {
                byte[] decodedIv = hexToBytes( iv );
                byte[] decodedSalt = hexToBytes( salt );

                Cipher cipher = Cipher.getInstance( decodeString( "", false, new int[]{} ).intern() );

                KeySpec keySpec = new PBEKeySpec( key.toCharArray(), decodedSalt, 1, 256 );
                SecretKey secretKey = SecretKeyFactory.getInstance( decodeString( "", true, new int[]{} ).intern(),
                        decodeString( "", true, new int[]{} ).intern() ).generateSecret( keySpec );
                // Only the first block-size bytes of the IV are used, so the hex IV must supply at
                // least that many.
                cipher.init( Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec( decodedIv, 0, cipher.getBlockSize() ) );

                cipherInputStream = new CipherInputStream( new ByteArrayInputStream( encryptedData ), cipher );
                decodeString( "", true, new int[]{} ).intern();
                int readCharBytes;
                byte[] readCharBuffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop; a zero-length read
                // appends nothing.
                while ((readCharBytes = cipherInputStream.read( readCharBuffer )) >= 0) {
                    str.append( new String( readCharBuffer, 0, readCharBytes, decodeString( "", true, new int[]{} ).intern() ) );
                }
            } catch (Throwable e) {
                ErrorLogger.log( decodeString( "", true, new int[]{} ).intern(),
                        decodeString( "", false, new int[]{} ).intern(), e, false );
            } finally {
                if (cipherInputStream != null) {
                    try {
                        // Closing is attempted even after a failure, and an error from close is
                        // ignored so it cannot hide the earlier one.
                        cipherInputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log( decodeString( "", true, new int[]{} ).intern(),
                    decodeString( null, true, new int[]{} ).intern(), e, false );
        }

        return str.toString();
    }

    private static char[] tESTSTRING = {};

    // Rebuilds a string from a slice of the shared character table: optional
    // bit expansion, rotation, reversal and a constant shift.
    private static String decodeString(String str, boolean z, int[] iArr) {
        // iArr holds offset, length, shift and rotation for a slice of tESTSTRING. When str is
        // non-null its bytes act as flags: each character becomes twice its value, plus one if
        // flagged, minus the previous output, e.g. 65 flagged after 0 gives 131. The slice is then
        // rotated, reversed if z is set, and shifted down.
        try {
            byte[] encodedBytes = (null == str) ? null : str.getBytes( "" );
            // StateHolder.index is shared by all callers, so every pass runs under this lock.
            synchronized (StateHolder.lock) {
                int offset = iArr[0];
                int length = iArr[1];
                int shift = iArr[2];
                int rotation = iArr[3];

                char[] cArr = tESTSTRING;

                char[] buf = new char[length];
                System.arraycopy( cArr, offset, buf, 0, length );

                if (null != encodedBytes) {
                    char[] dstBuf = new char[length];
                    char previous = '\0';
                    for (StateHolder.index = 0; StateHolder.index < length; StateHolder.index++) {
                        int i = StateHolder.index;
                        if (encodedBytes[i] == 1) {
                            dstBuf[i] = (char) ((buf[i] << 1) + 1 - previous);
                        } else {
                            dstBuf[i] = (char) ((buf[i] << 1) - previous);
                        }
                        previous = dstBuf[i];
                    }
                    buf = dstBuf;
                }

                // Rotates left by rotation: with "abcde" and rotation 2, rest is 3 and the buffer
                // becomes "cdeab".
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy( buf, 0, copy, 0, length );
                    int rest = length - rotation;
                    System.arraycopy( copy, 0, buf, rest, rotation );
                    System.arraycopy( copy, rotation, buf, 0, rest );
                }

                if (z) {
                    char[] reversed = new char[length];
                    for (StateHolder.index = 0; StateHolder.index < length; StateHolder.index++) {
                        int i = StateHolder.index;
                        reversed[i] = buf[length - i - 1];
                    }
                    buf = reversed;
                }

                if (shift > 0) {
                    for (StateHolder.index = 0; StateHolder.index < length; StateHolder.index++) {
                        int i = StateHolder.index;
                        // Subtracts the same value read into shift, from every character.
                        buf[i] = (char) (buf[i] - iArr[2]);
                    }
                }

                return new String( buf );
            }
        } catch (Throwable t) {
            // Lets checked exceptions such as an unknown charset escape unwrapped.
            throw rethrow( t );
        }
    }

    public static long getCurrentTimeMillis() {
        // Wall-clock time, which can jump when the user or network changes the clock, unlike
        // getElapsedRealtime.
        return Calendar.getInstance().getTimeInMillis();
    }

    private static byte[] hexToBytes(String str) {
        // Each pair of hex digits forms one byte, e.g. "1f" gives (1 << 4) + 15 = 31; the string
        // must have even length or the last charAt reads past its end.
        int len = str.length();
        byte[] bytes = new byte[len / 2];
        int j;
        for (int i = 0; i < len; i += 2) {
            j = (i / 2);
            bytes[j] = (byte) ((Character.digit( str.charAt( i ), 16 ) << 4) + (Character.digit( str.charAt( i + 1 ), 16 )));
        }
        return bytes;
    }

    public static List union(List list1, List list2) {
        // Duplicates collapse through the HashSet, so the result's order is not that of either
        // list; list1 must be non-null while a null list2 is skipped.
        Set set = new HashSet<>( list1 );
        if (null != list2) {
            set.addAll( list2 );
        }
        return new ArrayList<>( set );
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable is thrown unchanged,
        // and the RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}

/*
 * Encodes bytes by packing every three input bytes into four 6-bit indices into a 64-character
 * alphabet, padding the final group when the input length is not a multiple of three. The static
 * block fills that alphabet and also builds a 128-entry reverse table initialised to -1, then sets
 * each alphabet character's slot to its index.
 */
package app.util;

public class Base64Encoder {
    private static char[] ALPHABET = new char[64];
    private static byte[] DECODE_TABLE;

    static {
        int i = 0;
        char j = 65;
        while (j <= 90) {
            ALPHABET[i] = j;
            j++;
            i++;
        }

        j = 97;
        while (j <= 122) {
            ALPHABET[i] = j;
            j++;
            i++;
        }

        j = 48;
        while (j <= 57) {
            ALPHABET[i] = j;
            j++;
            i++;
        }

        ALPHABET[i] = 43;
        ALPHABET[i + 1] = 47;
        DECODE_TABLE = new byte[128];

        for (i = 0; i < DECODE_TABLE.length; ++i) {
            DECODE_TABLE[i] = (byte) -1;
        }

        for (i = 0; i < 64; ++i) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }

    }

    public static char[] encode(byte[] data) {
        // A null array throws here on data.length.
        return encode(data, data.length);
    }

    /**
     * len must not exceed data.length, or the reads run past the array.
     */
    public static char[] encode(byte[] data, int len) {
        // olen counts the meaningful characters, while the array length rounds up to a multiple of
        // 4. For len 4, olen is (16+2)/3 = 6 and out has (4+2)/3*4 = 8 slots, so the last two
        // slots get padding.
        int olen = (len * 4 + 2) / 3;
        char[] out = new char[(len + 2) / 3 * 4];
        int i = 0;
        int o = 0;

        while (i < len) {
            // Missing trailing bytes count as zero
            int i0 = data[i++] & 255;
            int i1 = i < len ? data[i++] & 255 : 0;
            int i2 = i < len ? data[i++] & 255 : 0;
            // The 24 bits of i0, i1 and i2 are cut into four 6-bit indices, high bits first.
            int b0 = i0 >>> 2;
            int b1 = (i0 & 3) << 4 | i1 >>> 4;
            int b2 = (i1 & 15) << 2 | i2 >>> 6;
            int b3 = i2 & 63;
            out[o++] = ALPHABET[b0];
            out[o++] = ALPHABET[b1];
            // Positions past the encoded length are padded with '='
            out[o] = o < olen ? ALPHABET[b2] : 61;
            ++o;
            out[o] = o < olen ? ALPHABET[b3] : 61;
            ++o;
        }

        return out;
    }

}

package ad.net;

import android.util.Base64;

/**
 * The offer protocol's body cipher: the body is Base64 text.
 */
public final class Crypto {
    public static final CryptImpl cipher = new CryptImpl() {
        @Override
        public byte[] decrypt(byte[] data) {
            // DEFAULT accepts line-wrapped input; malformed Base64 throws
            // IllegalArgumentException.
            return Base64.decode(data, Base64.DEFAULT);
        }
    };
}

/*
 * Singleton, enforced by the private constructor and INSTANCE, that implements the l interface by
 * handing both extractor-array methods to static helpers and passing itself, the Uri and the map
 * to the second.
 */
package app.extractor;

import android.net.Uri;

import com.applovin.exoplayer2.e.a.a_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;
import com.applovin.exoplayer2.e.xZp_2;

import java.util.Map;

public final class ExtractorFactory implements l {

    public static final ExtractorFactory INSTANCE = new ExtractorFactory();

    private ExtractorFactory() {
    }

    @Override
    public h_2[] createExtractors() {
        return a_2.rubZd();
    }

    @Override
    public h_2[] a(Uri uri, Map map) {
        return xZp_2.rubZd(this, uri, map);
    }
}

/*
 * Serializable record pairing a token and url with attached metadata.
 */
package ad.net;

import java.io.Serializable;

public final class AdRecord implements Serializable {

    public String token;
    public String url;
    public AdMeta meta;
}

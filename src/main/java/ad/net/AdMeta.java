/*
 * Serializable holder carrying one public string value and no behavior.
 */
package ad.net;

import java.io.Serializable;

public final class AdMeta implements Serializable {

    public String value;
}

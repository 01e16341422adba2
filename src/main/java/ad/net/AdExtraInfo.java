/*
 * Serializable holder for one public string value, with no logic.
 */
package ad.net;

import java.io.Serializable;

public final class AdExtraInfo implements Serializable {
    public String value;
}

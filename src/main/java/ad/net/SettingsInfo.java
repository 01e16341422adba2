/*
 * Serializable holder carrying one public string value and nothing else.
 */
package ad.net;

import java.io.Serializable;

public final class SettingsInfo implements Serializable {
    public String value;
}

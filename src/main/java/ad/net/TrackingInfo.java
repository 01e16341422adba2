/*
 * Serializable holder for three string fields: appId, slotId and token.
 */
package ad.net;

import java.io.Serializable;

public final class TrackingInfo implements Serializable {

  public String appId; public String slotId;
  public String token;
}

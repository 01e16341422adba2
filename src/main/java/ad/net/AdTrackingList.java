/*
 * Serializable holder for two untyped lists, items and urls, both starting empty.
 */
package ad.net;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdTrackingList implements Serializable {

  public ArrayList items = new ArrayList();

  public ArrayList urls = new ArrayList();
}

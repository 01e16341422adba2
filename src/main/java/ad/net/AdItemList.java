/*
 * Serializable holder for one untyped list of items, which starts empty.
 */
package ad.net;

import java.io.Serializable;
import java.util.ArrayList;

public final class AdItemList implements Serializable {

  public ArrayList items = new ArrayList();
}

/*
 * Declares a class holding one private, static, shared map from string keys to string values.
 */
package ads.aps;

import java.util.HashMap;

public class AdParamCache {
	private static final HashMap<String, String> paramCache = new HashMap<String, String>();
}

package ad.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener of each offer being shown, by offer key, for the activity that shows it.
 */
public final class AdShowRegistry {
    private static final AdShowRegistry INSTANCE = new AdShowRegistry();

    private final Map<String, VideoAdListener> listeners = new HashMap<>();

    public static AdShowRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registering the same key again replaces the earlier listener. Nothing here removes entries.
     */
    public synchronized void register(String key, VideoAdListener listener) {
        listeners.put(key, listener);
    }

    public synchronized VideoAdListener get(String key) {
        return listeners.get(key);
    }
}

package manager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the ad requests of the ads being shown (VastRewardVideo's VideoReportDispatcher) and
 * subscribes each to the event bus, where the video screen posts its events.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    /**
     * Copy-on-write, so a contains running on one thread is not disturbed by adds or removes on
     * another.
     */
    private final List<Object> adRequests = new CopyOnWriteArrayList<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void addAdRequest(Object adRequest) {
        // The contains check keeps an object from being registered twice. EventBus throws when an
        // already registered subscriber is registered again.
        if (adRequest != null && !adRequests.contains(adRequest)) {
            adRequests.add(adRequest);
            EventBus.getDefault().register(adRequest);
        }
    }

    public boolean containsAdRequest(Object adRequest) {
        return adRequest != null && adRequests.contains(adRequest);
    }

    public void removeAdRequest(Object adRequest) {
        // Unregisters only objects this list added.
        if (adRequests.remove(adRequest)) {
            EventBus.getDefault().unregister(adRequest);
        }
    }
}

package locator;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one registry of route providers. The registrars put the implementations in at the
 * application's start; the helpers and bridges look them up by their route interface.
 * A provider given by register or registerAlternative wins over one given by registerDefault;
 * a look-up of a route that nothing registered returns null.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    /**
     * Explicit providers. Defaults are kept apart, so a later registerDefault never replaces one
     * of these.
     */
    private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> defaults = new ConcurrentHashMap<>();

    private ServiceLocator() {}

    public static ServiceLocator getInstance() {
        return instance;
    }

    public <T> void register(Class<T> type, T provider) {
        // A null provider throws NullPointerException here, before anything is stored.
        Log.i("ServiceLocator", "register " + type.getName() + " -> " + provider.getClass().getName());
        // Replaces any provider already stored for the type, one from registerAlternative
        // included.
        providers.put(type, provider);
    }

    /**
     * Used when no other provider is registered for the type.
     */
    public <T> void registerDefault(Class<T> type, T provider) {
        Log.i("ServiceLocator", "register default " + type.getName() + " -> " + provider.getClass().getName());
        defaults.put(type, provider);
    }

    /**
     * Registers the provider unless one is already registered for the type.
     */
    public <T> void registerAlternative(Class<T> type, T provider) {
        Log.i("ServiceLocator", "register alternative " + type.getName() + " -> " + provider.getClass().getName());
        // Keeps whichever provider came first. A later register still replaces it.
        providers.putIfAbsent(type, provider);
    }

    public <T> T getService(Class<T> type) {
        Object provider = providers.get(type);
        if (provider == null) {
            provider = defaults.get(type);
        }
        // type.cast(null) is null, so a route that nothing registered gives null.
        return type.cast(provider);
    }

    /**
     * getProvider, get and load are other names for getService.
     */
    public <T> T getProvider(Class<T> type) {
        return getService(type);
    }

    public <T> T get(Class<T> type) {
        return getService(type);
    }

    public <T> T load(Class<T> type) {
        return getService(type);
    }

    /**
     * The providers of the type as a list: one type has one provider here, so the list holds the
     * one getService gives, or nothing.
     */
    public <T> java.util.List<T> getProviders(Class<T> type) {
        java.util.List<T> list = new java.util.ArrayList<>();
        T provider = getService(type);
        if (provider != null) {
            list.add(provider);
        }
        return list;
    }
}

/*
 * Lazily created singleton that returns a fixed version as a new VersionInfo on every call.
 */
package version;

public class VersionInfoSource {
    private static VersionInfoSource instance;
    private static final Object lock = new Object();

    public static VersionInfoSource getInstance() {
        // The lock makes concurrent first calls build exactly one instance.
        synchronized(lock) {
            if (instance == null) {
                instance = new VersionInfoSource();
            }
        }

        return instance;
    }

    public VersionInfo getVersionInfo() {
        // Each call yields 1.0.6 as a fresh object.
        return new VersionInfo(Integer.parseInt("1"), Integer.parseInt("0"), Integer.parseInt("6"));
    }
}

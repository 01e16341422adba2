/*
 * Immutable three-part version number (major, minor, micro) with getters and a readable debug
 * string.
 */
package version;

public class VersionInfo {
    private final int major;
    private final int minor;
    private final int micro;

    public VersionInfo(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    public int getMicro() {
        return micro;
    }

    public int getMajor() {
        return major;
    }

    @Override
    public String toString() {
        // For example, new VersionInfo(1, 0, 6) prints VersionInfo{major=1, minor=0, micro=6}.
        return "VersionInfo{" +
                "major=" + major +
                ", minor=" + minor +
                ", micro=" + micro +
                '}';
    }

    public int getMinor() {
        return minor;
    }
}

/*
 * Nullable description of an OpenWrap entry: package name, URL, enabled flag, label and
 * description. Only url has a setter. enabled is a boxed Boolean, so null means unset, and
 * unboxing it into a boolean would throw NullPointerException.
 */
package app.ad.model;

import androidx.annotation.Nullable;

import java.net.URL;

public class OpenWrapConfig {

    @Nullable
    private String packageName;

    @Nullable
    private URL url;

    @Nullable
    private Boolean enabled;

    @Nullable
    private String label;

    @Nullable
    private String description;

    public void setUrl(@Nullable URL url) {
        this.url = url;
    }

    @Nullable
    public String getPackageName() {
        return packageName;
    }

    @Nullable
    public URL getUrl() {
        return url;
    }

    @Nullable
    public Boolean getEnabled() {
        return enabled;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getDescription() {
        return description;
    }
}

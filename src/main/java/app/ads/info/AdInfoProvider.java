package app.ads.info;

/**
 * Exposes an ad's title, description, image URL, type and enabled flag.
 */
public interface AdInfoProvider {
    String getTitle();
    
    String getDescription();
    
    String getImageUrl();
    
    boolean isEnabled();
    
    void setEventListener(AdEventListener listener);
    
    String getType();
}

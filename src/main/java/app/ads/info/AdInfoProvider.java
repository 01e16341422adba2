/*
 * Describes an ad's title, description, image URL, type, enabled state and event listener hookup.
 */
package app.ads.info;

import adcallback.AdEventListener;

public interface AdInfoProvider {
    String getTitle();
    
    String getDescription();
    
    String getImageUrl();
    
    boolean isEnabled();
    
    void setEventListener(AdEventListener listener);
    
    String getType();
}

/*
 * Holds one loaded native ad: its config and display data, app, landing and choice-image parts,
 * ids, price, landing URL and five tracker URL lists. It also has two mutable fields that
 * NativeAdLoader2 sets: shown after the first impression, and loadKey taken from the loader's key.
 */
package ad.net;

import java.util.List;

public final class NativeAd2 {

  public final AdInfo2 config;

  public final NativeAdData adInfo;

  public final AppInfo info;

  public final LandingBody placement;

  public final ChoiceImage deviceInfo;

  public final String adUnitId;

  public final String creativeId;

  public final double price;

  public final List<String> impressTrackers;

  public final List<String> clickTrackers;

  public final String landingUrl;

  public final List<String> closeTrackers;

  public final List<String> viewTrackers;

  public final List<String> extraTrackers;

  /**
   * Show flag
   */
  public boolean shown;

  /**
   * This is a unique key and used only to distinguish multiple ads
   */
  public String loadKey;

  /**
   * The parameter order differs from the field order, and adInfo is assigned last. uid goes to
   * adUnitId and pid to creativeId. The lists are stored by reference.
   */
  public NativeAd2(AdInfo2 adCfg, NativeAdData adInfo, AppInfo info, LandingBody landingBody,
      ChoiceImage choiceImage, String uid, String pid, double price, List<String> impressUrls,
      List<String> clickUrls, String landingUrl, List<String> closeUrls, List<String> viewUrls,
      List<String> extraUrls) {
    this.config = adCfg;
    this.info = info;
    this.placement = landingBody;
    this.deviceInfo = choiceImage;
    this.adUnitId = uid;
    this.creativeId = pid;
    this.price = price;
    this.impressTrackers = impressUrls;
    this.clickTrackers = clickUrls;
    this.landingUrl = landingUrl;
    this.closeTrackers = closeUrls;
    this.viewTrackers = viewUrls;
    this.extraTrackers = extraUrls;
    this.adInfo = adInfo;
  }
}

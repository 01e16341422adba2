/*
 * Fixed snapshot of a native ad's display fields, copied once from an AdDataBuilder whose public
 * fields the caller fills in beforehand.
 */
package ad.net;

public final class AdData {

  public final String title;

  public final String callToAction;

  public final int rating;

  public final String iconUrl;

  public final String mediaUrl;

  public final boolean clickable;

  public final int width;

  /**
   * Copies each value through the builder's static getters, so later changes to the builder do not
   * reach this object. Fields never set on the builder arrive as null, 0 or false.
   */
  public AdData(AdDataBuilder adDataBuilder) {
    this.title = AdDataBuilder.getTitle(adDataBuilder);
    this.callToAction = AdDataBuilder.getCallToAction(adDataBuilder);
    this.rating = AdDataBuilder.getRating(adDataBuilder);
    this.iconUrl = AdDataBuilder.getIconUrl(adDataBuilder);
    this.mediaUrl = AdDataBuilder.getMediaUrl(adDataBuilder);
    this.clickable = AdDataBuilder.isClickable(adDataBuilder);
    this.width = AdDataBuilder.getWidth(adDataBuilder);
  }

  /**
   * Mutable holder whose fields are assigned directly. The static getters take the builder as an
   * argument instead of reading through this, and AdData's constructor uses them.
   */
  public static final class AdDataBuilder {
    public String title;

    public String callToAction;

    public int rating;

    public String iconUrl;

    public String mediaUrl;

    public boolean clickable;

    public int width;

    public static String getTitle(AdDataBuilder builder) {
      return builder.title;
    }

    public static String getCallToAction(AdDataBuilder builder) {
      return builder.callToAction;
    }

    public static int getRating(AdDataBuilder builder) {
      return builder.rating;
    }

    public static String getIconUrl(AdDataBuilder builder) {
      return builder.iconUrl;
    }

    public static String getMediaUrl(AdDataBuilder builder) {
      return builder.mediaUrl;
    }

    public static boolean isClickable(AdDataBuilder builder) {
      return builder.clickable;
    }

    public static int getWidth(AdDataBuilder builder) {
      return builder.width;
    }
  }
}

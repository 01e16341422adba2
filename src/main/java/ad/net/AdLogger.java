/*
 * Appends the suffix to the caller's own builder, which changes it, and then logs the complete
 * text through AdLogger2.
 */
package ad.net;

public final class AdLogger {

  public static void appendAndLog(StringBuilder origin, String suffix) {
    origin.append(suffix);
    AdLogger2.log(origin.toString());
  }
}

package ad.net;

/**
 * Marker type with no members.
 */
public interface Reportable {
}

package provider;

/**
 * Base type of the route providers that the locator serves. No member is called on it.
 */
public interface BaseProvider {
}

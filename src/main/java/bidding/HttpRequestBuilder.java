package bidding;

import com.pubmatic.sdk.common.network.POBHttpRequest;

/**
 * Builder interface for constructing {@link POBHttpRequest POBHttpRequest} instances.
 *
 */
public interface HttpRequestBuilder {

    /**
     * Constructs and returns a {@link POBHttpRequest}.
     *
     * @return The constructed {@link POBHttpRequest}.
     */
    POBHttpRequest build();
}

/*
 * Defines the engine contract shared by both engines: GET, POST with a body, and configuration
 * from a key-value map.
 */
package app.zaltezo;

import com.common.net.BodyHttpRequest;
import com.common.net.NetResponse;
import com.common.net.SimpleHttpRequest;

import java.util.Map;

public interface ZalteZo{
    void getRequest(SimpleHttpRequest request, NetResponse.ResponseCallback handler);
    void postRequest(BodyHttpRequest request, NetResponse.ResponseCallback handler);
    void applyConfig(Map<String, Object> configuration);
}

/*
 * Asks a remote endpoint for the caller's country or region, identified by IP, and hands the raw
 * reply to a callback. A single shared instance builds the URL from the business domain configured
 * under the key "dads" and queues one string request on the app's shared Volley queue per call.
 * requestLocation returns at once; the outcome arrives later through IpLocationCallback.
 */
package app.device;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.LogUtils;

/**
 * 根据ip请求国家地区信息
 */
public class IpLocationFetcher {


    public static String logTag="COM-IpLocationUtil";

    public interface IpLocationCallback {

        void onSuccess(String geo);


        void onFail(String msg);
    }

    private volatile static IpLocationFetcher instance = null;

    private IpLocationFetcher() {
    }

    public static IpLocationFetcher getInstance() {
        if (instance == null) {
            synchronized (IpLocationFetcher.class) {
                instance = new IpLocationFetcher();
            }
        }
        return instance;
    }



    /**
     * The response body is passed to onSuccess unparsed; on failure only the error's toString text
     * reaches onFail.
     */
    public void requestLocation(final IpLocationCallback callback) {
        String host = DomainConfigManager.getInstance().getBizDomain("dads");
        LogUtils.logDebugIfEnabled(logTag,"host"+host);
        String url = host + "/dbt/getMyArea.do?format=json";
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebugIfEnabled(logTag,"response"+response);
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(error.toString());
            }
        }) {
            @Override
            protected boolean useFrameworkEncryption() {
                // Opts this request into the request framework's encryption handling.
                return true;
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }

}

/*
 * Loads a per-app table of service domains from the asset urlGroup.json, decrypting it first
 * unless it already reads as plain JSON, and answers lookups by business id (biz), game key or CDN
 * key. The constructor fills configMap once: a forward "sdk" map, a reverse "sdk_reverse" map, one
 * map per game_key and a "game_cdn" map. It then reads a backup host pair from SharedPreferences.
 * When that pair is present, resolveHost rewrites the last subdomain plus TLD of every returned
 * domain. fetchOnlineConfig only stores a newer pair, which takes effect on the next
 * loadLocalConfig call.
 */
package com.common.common.net;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.statistic.CrashFlagChecker;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainConfigManager {
    /**
     * Set once by getInstance; volatile so the double-checked null test there sees a fully built
     * object.
     */
    private static volatile DomainConfigManager instance;
    private static String logTag = "COM-NetHost";

    /**
     * Maps section name ("sdk", "sdk_reverse", "game_cdn" or a game_key) to key/value pairs; stays
     * null if loading throws before its assignment, which every getter checks first.
     */
    private HashMap<String, Map<String, String>> configMap;
    /**
     * Read from the asset's "group" field; getGroup turns null into "".
     */
    private String group;
    /**
     * Passed as the AES key to AesDecryptUtil when the asset is not plain JSON.
     */
    private static String decryptKey = "PLACEHOLDER_KEY1";
    /**
     * Replacement host parts for SDK and game domains, filled by parseLocalConfig; empty or null
     * means domains are returned unchanged.
     */
    private String sdkConfigHost, gameConfigHost;

    /**
     * 根据SDK还是游戏进行域名替换
     */
    private String resolveHost(String innerUrl, boolean isSdk) {
        String result = innerUrl;

        // SDK lookups (getBizDomain, getBizAccelerateHost) pass true; game and CDN lookups pass
        // false.
        if (isSdk) {
            result = TextUtils.isEmpty(sdkConfigHost) ? result : replaceSubdomain(result, sdkConfigHost);
        } else {
            result = TextUtils.isEmpty(gameConfigHost) ? result : replaceSubdomain(result, gameConfigHost);
        }

        return result;
    }

    /**
     * Builds the inverse of buildConfigMap for URL-to-biz lookups: the stored domain or accelerate
     * value becomes the key. A duplicate value keeps the biz of the last entry that has it.
     */
    private void buildReverseMap(JSONArray jSONArray, Map<String, String> map) throws JSONException {
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            String biz = jSONObject.getString("biz");

            // 处理 domain（加 _domain_ 前缀）
            if (jSONObject.has("domain")) {
                String domain = jSONObject.getString("domain");
                map.put("_domain_" + domain, biz);
            }

            // 处理 accelerate（加 _accelerate_ 前缀）
            if (jSONObject.has("accelerate")) {
                String accelerate = jSONObject.getString("accelerate");
                // Empty accelerate values are skipped so that an empty host can never map to a
                // biz.
                if (!TextUtils.isEmpty(accelerate)) {
                    map.put("_accelerate_" + accelerate, biz);
                }
            }
        }
    }

    /**
     * Any exception is caught inside and reported, so configMap may be left null or only partly
     * filled (for example sdk present but game_cdn absent). Getters then fall into their own catch
     * and return "".
     */
    private void loadConfig() throws Exception {
        try {
            // readAssetFile returns null on a read failure, and decryptConfig passes it through,
            // so JSONObject throws and lands in the catch below.
            String data = decryptConfig(readAssetFile("urlGroup.json"));
            JSONObject jSONObject = new JSONObject(data);

            // 打印所有数据
            if (LogUtils.isDebug()) {
                LogUtils.info(logTag, "当前数据为=\n" + jSONObject.toString(4));
            }

            // Requires "group", "sdk", "game" and "game_cdn" in that order; a missing one stops
            // parsing at that point.
            group = jSONObject.getString("group");

            int i = 0;

            // 获取SDK配置
            JSONArray sdk = jSONObject.getJSONArray("sdk");
            // A fresh map on each call, so reloading replaces rather than merges earlier sections.
            configMap = new HashMap();
            Map<String, String> sdkMap = new HashMap();
            buildConfigMap(sdk, sdkMap);
            configMap.put("sdk", sdkMap);


            // 构建反向查找 sdk
            JSONArray sdkReverse = jSONObject.getJSONArray("sdk");
            // Built from the same "sdk" array as the forward map; game and CDN domains are not
            // reverse-mapped.
            Map<String, String> reverseMap = new HashMap();
            buildReverseMap(sdkReverse, reverseMap);
            configMap.put("sdk_reverse", reverseMap);


            // 获取游戏配置
            JSONArray games = jSONObject.getJSONArray("game");
            // Each game entry becomes its own section under its game_key; a repeated game_key
            // replaces the earlier map.
            while (i < games.length()) {
                Map<String, String> gameMap = new HashMap();
                JSONObject game = games.getJSONObject(i);
                String gameKey = game.getString("game_key");
                JSONArray domains = game.getJSONArray("domains");
                buildConfigMap(domains, gameMap);
                configMap.put(gameKey, gameMap);
                i++;
            }

            // 获取游戏CDN配置
            Map<String, String> gameCDNMap = new HashMap();
            // CDN entries without a "domain" field contribute nothing; keys take the form cdn_key
            // + "_domain".
            JSONArray game_cdn_size = jSONObject.getJSONArray("game_cdn");
            i = 0;
            while (i < game_cdn_size.length()) {
                JSONObject obj = game_cdn_size.getJSONObject(i);
                String cdnKey = obj.getString("cdn_key");

                if (obj.has("domain")){
                    String domain = obj.getString("domain");
                    gameCDNMap.put(cdnKey+"_domain", domain);
                }
                i++;
            }
            configMap.put("game_cdn", gameCDNMap);

            LogUtils.info(logTag, "CONFIG MAP = " + configMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Only the cause of the exception is attached, so the report carries the underlying
            // error rather than the outer one.
            CrashFlagChecker.postCatchedException(new Throwable("Resolve urlseparate error", e.getCause()));
        }
    }

    private void buildConfigMap(JSONArray jSONArray, Map<String, String> map) throws JSONException {
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            String biz = jSONObject.getString("biz");

            // 处理 domain（加 _domain 后缀）
            if (jSONObject.has("domain")) {
                String domain = jSONObject.getString("domain");
                // Unlike accelerate, an empty domain or ip string is still stored and will be
                // returned as "".
                map.put(biz + "_domain", domain);
            }

            // 处理 accelerate（加 _accelerate 后缀）
            if (jSONObject.has("accelerate")) {
                String accelerate = jSONObject.getString("accelerate");
                if (!TextUtils.isEmpty(accelerate)) {
                    map.put(biz + "_accelerate", accelerate);
                }
            }

            // 处理 ip（加 _ip 后缀）
            if (jSONObject.has("ip")) {
                String ip = jSONObject.getString("ip");
                map.put(biz + "_ip", ip);
            }
        }
    }

    /**
     * Returns "" when there is no config, no match, or the lookup throws (for example if
     * "sdk_reverse" was never stored).
     */
    private String getBizIdByAccelerateHost(String host) {
        if (configMap != null) {
            try {
                Map<String, String> bizHostMap = configMap.get("sdk_reverse");
                String key = "_accelerate_" + host;
                if (bizHostMap.containsKey(key)) {
                    String value = bizHostMap.get(key);
                    LogUtils.info(logTag, String.format("当前通过接口getBizHostReverse 获取的值为   host = %s,VALUE = %s", host, value));
                    return value;
                }
                LogUtils.info(logTag, "getAccelerateHostBizId host 不存在，请检查 host");
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 host 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Same contract as getBizIdByAccelerateHost but over the "_domain_" keys; getBizIdByUrl tries
     * this one first.
     */
    private String getBizIdByHost(String host) {
        if (configMap != null) {
            try {
                Map<String, String> bizHostMap = configMap.get("sdk_reverse");
                String key = "_domain_" + host;
                if (bizHostMap.containsKey(key)) {
                    String value = bizHostMap.get(key);
                    LogUtils.info(logTag, String.format("当前通过接口getBizHostReverse 获取的值为   host = %s,VALUE = %s", host, value));
                    return value;
                }
                LogUtils.info(logTag, "getHostBizId host 不存在，请检查 host");
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 host 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Looks up "<biz>_domain" in the SDK section and passes it through resolveHost. An unknown biz
     * gives "" rather than null.
     */
    public String getBizDomain(String biz) {
        if (configMap != null) {
            try {
                Map<String, String> bizHostMap = configMap.get("sdk");
                String key = biz + "_domain";
                if (bizHostMap.containsKey(key)) {
                    String value = bizHostMap.get(key);

                    // The backup host rewrite is applied per call, so an override loaded later by
                    // loadLocalConfig affects results without rebuilding configMap.
                    value = resolveHost(value, true);

                    LogUtils.info(logTag, String.format("当前通过接口getBizHost 获取的值为   BIZID = %s,VALUE = %s", biz, value));
                    return value;
                }
                LogUtils.info(logTag, "bizId 不存在，请检查 bizId");
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * The name the bidding code uses for getBizDomain.
     */
    public String getDomainUrl(String biz) {
        return getBizDomain(biz);
    }

    /**
     * IP values are returned as stored; they are not passed through resolveHost.
     */
    public String getBizIp(String biz) {
        if (configMap != null) {
            try {
                Map<String, String> bizHostMap = configMap.get("sdk");
                String key = biz + "_ip";
                if (bizHostMap.containsKey(key)) {
                    String value = bizHostMap.get(key);
                    LogUtils.info(logTag, String.format("当前通过接口getBizIp 获取的值为   BIZID = %s,VALUE = %s", biz, value));
                    return value;
                }
                LogUtils.info(logTag, "bizId 不存在，请检查 bizId");
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    private String replaceSubdomain(String originalUrl, String newSubdomain) {
        try {
            URL url = new URL(originalUrl);
            String host = url.getHost();

            // 1. 识别顶级域名（按后缀匹配）
            String topLevelDomain = "";
            // The list order matters: "com.cn" is tested before "com" and "cn", so "a.b.com.cn"
            // takes "com.cn" as its TLD. A host matching none of them is returned unchanged.
            List<String> knownTLDs = Arrays.asList("com.cn", "com", "cn", "pw", "net");
            for (String tld : knownTLDs) {
                if (host.endsWith(tld)) {
                    topLevelDomain = tld;
                    break;
                }
            }
            if (TextUtils.isEmpty(topLevelDomain)) {
                LogUtils.warn(logTag, "注意，未找到对应的顶级域名");
                return originalUrl;
            }

            // 2. 提取子域名部分
            String hostWithoutTLD = host.replace("." + topLevelDomain, "");
            // A host that is just a TLD with no dot before it leaves the TLD in place, so the
            // split yields one part and the replace below may find no match.
            List<String> domainParts = Arrays.asList(hostWithoutTLD.split("\\."));

            // 3. 替换最后一级子域名
            if (domainParts.size() > 0) {
                // String.replace acts on the whole URL, so every occurrence of "<label>.<tld>" is
                // rewritten, including any in the path or query.
                String oldSubdomain = domainParts.get(domainParts.size() - 1);
                String oldHost = oldSubdomain + "." + topLevelDomain;

                // 配置值整体替换“最后一级子域名.顶级域名”
                String newHost = newSubdomain;

                // 4. 替换原URL的host部分（保留路径）
                originalUrl = originalUrl.replace(oldHost, newHost);

                return originalUrl;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return originalUrl;
    }

    /**
     * Expects JSON with string fields "sdk" and "game". If "game" is missing, sdkConfigHost is
     * already set and gameConfigHost keeps its earlier value.
     */
    private void parseLocalConfig(String configData) {
        try {
            JSONObject jSONObject = new JSONObject(configData);
            // Both hosts are reassigned on each successful parse, so a newer stored pair replaces
            // the older one.
            sdkConfigHost = jSONObject.getString("sdk");
            gameConfigHost = jSONObject.getString("game");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asset config must load before the local override; failures are logged and the instance is
     * still created with whatever state was set.
     */
    private DomainConfigManager() {
        try {
            loadConfig();
            loadLocalConfig();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("当前域名文件解析失败，请检查！！！");
        }
    }

    // 单例方式获取实例
    public static DomainConfigManager getInstance() {
        // Double-checked locking: the unsynchronized check avoids the lock after first creation,
        // and the inner check stops two threads from both constructing.
        if (instance == null) {
            synchronized (DomainConfigManager.class) {
                if (instance == null) {
                    instance = new DomainConfigManager();
                }
            }
        }
        return instance;
    }

    static String getLogTag(){
        return logTag;
    }

    public String getBizIdByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URL parsedUrl = new URL(url);
                String protocol = parsedUrl.getProtocol();    // "http" 或 "https"
                String host = parsedUrl.getHost();
                int port = parsedUrl.getPort();               // -1 表示未指定端口

                // 构造最终的域名，如果指定了端口则保留
                String finalHost = protocol + "://" + host + (port != -1 ? ":" + port : "");

                // 尝试域名映射
                String biz = getBizIdByHost(finalHost);
                // An empty result means no domain match, so the accelerate map gets a chance.
                if (!TextUtils.isEmpty(biz)) return biz;

                // 尝试 accelerate 映射
                biz = getBizIdByAccelerateHost(finalHost);
                if (!TextUtils.isEmpty(biz)) return biz;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same as getBizDomain but for the "<biz>_accelerate" key; the value also goes through the SDK
     * host rewrite.
     */
    public String getBizAccelerateHost(String biz) {
        if (configMap != null) {
            try {
                Map<String, String> bizHostMap = configMap.get("sdk");
                String key = biz + "_accelerate";
                if (bizHostMap.containsKey(key)) {
                    String value = bizHostMap.get(key);
                    value = resolveHost(value, true);
                    LogUtils.info(logTag, String.format("当前通过接口getBizHostAccelerate 获取的值为   BIZID = %s,VALUE = %s", biz, value));
                    return value;
                }
                LogUtils.info(logTag, "bizId accelerate 不存在，请检查 bizId accelerate 业务");
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * An unknown gameKey makes map null; the resulting NullPointerException is caught and "" is
     * returned with a warning.
     */
    public String getGameBizDomain(String gameKey, String biz) {
        if (configMap != null) {
            try {
                // Game sections use the game backup host (isSdk false) when rewriting.
                Map<String, String> map = configMap.get(gameKey);
                String key = biz + "_domain";
                if (map.containsKey(key)) {
                    String value = map.get(key);
                    value = resolveHost(value, false);
                    LogUtils.info(logTag, String.format("当前通过接口getGameBizDomain 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s", gameKey, biz, value));
                    return value;
                }
                LogUtils.info(logTag, "bizId 不存在，请检查 bizId");
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Like getGameBizDomain but returns the stored IP without any host rewrite.
     */
    public String getGameBizIp(String gameKey, String biz) {
        if (configMap != null) {
            try {
                Map<String, String> map = configMap.get(gameKey);
                String key = biz + "_ip";
                if (map.containsKey(key)) {
                    String value = map.get(key);
                    LogUtils.info(logTag, String.format("当前通过接口getGameBizIp 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s", gameKey, biz, value));
                    return value;
                }
                LogUtils.info(logTag, "gameKey bizId 不存在，请检查 gameKey_bizId = " + gameKey + "_" + biz);
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Looks up "<cdnKey>_domain" in the "game_cdn" section and rewrites it with the game backup
     * host.
     */
    public String getGameCdnDomain(String cdnKey) {
        if (configMap != null) {
            try {
                Map<String, String> map = configMap.get("game_cdn");
                String key = cdnKey + "_domain";
                if (map.containsKey(key)) {
                    String value = map.get(key);

                    value = resolveHost(value, false);

                    LogUtils.info(logTag, String.format("getGameCDNDomain 获取的值为 = %s", value));
                    return value;
                }
                LogUtils.info(logTag, "bizId 不存在，请检查 bizId");
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the asset's lines joined with no separators, or null if opening or reading fails.
     * Both readers are closed on every path, and non-Exception throwables are rethrown after
     * closing.
     */
    public String readAssetFile(String fileName) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;
        try {
            InputStream inputStream = UserAppHelper.curApp().getResources().getAssets().open(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufReader = new BufferedReader(inputStreamReader);
            // Line breaks are dropped, which suits single-line ciphertext and JSON where newlines
            // are only whitespace.
            String resultStr = "";
            while (true) {
                String line = bufReader.readLine();
                if (line == null) {
                    break;
                }
                resultStr = resultStr + line;
            }
            String resultStr2 = resultStr;
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return resultStr2;
        } catch (Exception e3) {
            e3.printStackTrace();
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * 获取当前的配置分组
     */
    public String getGroup() {
        // Null until loadConfig reads "group"; "" tells callers no group was loaded.
        return group == null ? "" : group;
    }

    /**
     * Reads the pair that fetchOnlineConfig stored under the same SharedPreferences key; public so
     * a caller can apply a newly fetched pair without a new instance.
     */
    public void loadLocalConfig() {
        String configData = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "APP_DISEASE_CONFIG_HOST", "");
        if (!TextUtils.isEmpty(configData)) {
            LogUtils.info(logTag, "当前加载的本地配置灾备host为= " + configData);
            parseLocalConfig(configData);
        } else {
            LogUtils.info(logTag, "当前本地未找到灾备配置");
        }
    }

    /**
     * Content containing "appId" is taken as plain JSON and returned as is; otherwise it is
     * AES-decrypted. On decryption failure the input comes back unchanged, so the JSON parse that
     * follows fails.
     */
    public String decryptConfig(String config) {
        if (!TextUtils.isEmpty(config) && !config.contains("appId")) {
            try {
                config = AesDecryptUtil.decrypt(config, decryptKey, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public void fetchOnlineConfig() {
        String id = ChannelInfoUtils.getInstance().getChannelId();
        String urlPath = String.format(Locale.US, "/dr/drcfg?id=%s", id);
        // Without a "dr" biz domain in the SDK section there is nowhere to fetch from, so no
        // request is made.
        String drDomain = getDisasterDomain();
        if (TextUtils.isEmpty(drDomain)) {
            LogUtils.info(logTag, "当前未获取的在线灾备配置URL");
            return;
        }
        String drPath = drDomain + urlPath;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String config) {
                LogUtils.info(logTag, "当前获取的在线灾备配置为" + config);
                // An empty body is ignored so that a previously stored pair survives; failures
                // leave it untouched too.
                if (!TextUtils.isEmpty(config)) {
                    SharedPreferencesUtil.getInstance().setString("APP_DISEASE_CONFIG_HOST", config);
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.info(logTag, "当前获取的在线灾备配置请求失败...");
            }
        };
        LogUtils.info(logTag, "即将请求灾备网络在线配置");
        // The request overrides the useFrameworkEncryption hook to return true.
        StringRequest stringRequest = new StringRequest(drPath, listener, error) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(stringRequest);
    }

    /**
     * Reads the "dr_domain" SDK entry directly, without resolveHost, so the fetch URL is not
     * affected by a stored backup host.
     */
    private String getDisasterDomain() {
        String file = "dr";
        if (configMap != null) {
            try {
                Map<String, String> sdk = configMap.get("sdk");
                String key = "dr_domain";
                if (sdk.containsKey(key)) {
                    String value = sdk.get(key);
                    LogUtils.info(logTag, String.format("当前通过接口获取灾备域名的取值为   BIZID = %s,VALUE = %s", file, value));
                    return value;
                }
                LogUtils.info(logTag, "bizId 不存在，请检查 bizId");
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.warn(logTag, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }
}

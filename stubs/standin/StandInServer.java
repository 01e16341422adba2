package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the game maker's servers, which are not rebuilt: online config, app upgrade,
 * ads config, pay, event statistics, attribution config, bidding, feedback, share, sensitive
 * words, IP area and disaster recovery. It listens on 127.0.0.1:{@link #PORT} only; the domain
 * config (assets/urlGroup.json) points every biz id here.
 * <p>
 * A request sent with the framework encryption (csrf-token header, see
 * com.android.volley.EncryptTool) has its path and body decrypted first. Every request is
 * recorded ({@link #received()}, and a line in target/standin/received.log). Answers have the
 * shape each caller parses; where the caller AES-decrypts, the answer is encrypted with the
 * app's own AesDecryptUtil.encrypt and the key the caller passes (looked up at run time, so this
 * class compiles on its own). Data comes from the files in stubs/standin/data (bids by platform
 * or ad id, sensitive words, IP areas, disaster-recovery hosts, ...) and from what it was sent
 * earlier (orders, and the win and loss notices of bids, which are recorded as any request).
 */
public final class StandInServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18631;

    /** Keys that the callers pass to AesDecryptUtil.decrypt (the code's own placeholders). */
    private static final String KEY_ONLINE_AND_PAY = "AES_KEY_PLACEHOLDER";
    private static final String KEY_UPGRADE = "REPLACE_WITH_KEY";
    private static final String KEY_SENSITIVE = "YOUR_AES_KEY";
    private static final String KEY_ATTRIBUTION = "AES_KEY_16_BYTES";
    private static final String IV_ZERO = "0000000000000000";

    /**
     * Robolectric loads this class anew for each sandbox, so the live server is also kept in the
     * JVM's properties: a later copy stops the earlier copy's server and takes the port.
     */
    private static final String JVM_KEY = "standin.server";
    private static HttpServer server;
    private static final List<Received> RECEIVED = new CopyOnWriteArrayList<>();
    /** Orders by number: what newOrder.do was sent, with the states reported since. */
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong ORDER_SEQ = new AtomicLong();

    /** One request as the server understood it (decrypted when it came encrypted). */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params;
        public final String body;
        public final boolean encrypted;
        public final String ip;

        Received(String method, String path, Map<String, String> headers, Map<String, String> params,
                 String body, boolean encrypted, String ip) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.body = body;
            this.encrypted = encrypted;
            this.ip = ip;
        }

        @Override
        public String toString() {
            return method + " " + path + (encrypted ? " (encrypted)" : "") + " " + params;
        }
    }

    private StandInServer() {
    }

    /**
     * Starts the server once per process; later calls do nothing. The start command calls this
     * before the app starts, and so do the tests.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Object earlier = System.getProperties().get(JVM_KEY);
        if (earlier instanceof HttpServer) {
            ((HttpServer) earlier).stop(0);
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        s.createContext("/", StandInServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "StandInServer");
            thread.setDaemon(true);
            return thread;
        }));
        s.start();
        server = s;
        System.getProperties().put(JVM_KEY, s);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(JVM_KEY);
            server = null;
        }
    }

    public static String baseUrl() {
        return "http://" + HOST + ":" + PORT;
    }

    /** Everything received since the start, oldest first. */
    public static List<Received> received() {
        return new ArrayList<>(RECEIVED);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply = null;
        byte[] bytes = null;
        String contentType = "application/json; charset=UTF-8";
        try {
            Received request = read(exchange);
            RECEIVED.add(request);
            log(request);
            // 广告素材 (the VAST media files that the bids' markup names)
            if (request.path.startsWith("/creative/")) {
                bytes = Files.readAllBytes(dataFile(request.path.substring("/creative/".length())).toPath());
                contentType = "video/mp4";
            } else {
                reply = answer(request);
            }
            if (bytes != null) {
                reply = "";
            } else if (reply == null) {
                status = 404;
                reply = "{\"code\":\"404\",\"msg\":\"no such path on the stand-in server\"}";
            } else if (reply.startsWith("<")) {
                contentType = "text/html; charset=UTF-8";
            } else if (!reply.startsWith("{") && !reply.startsWith("[")) {
                contentType = "text/plain; charset=UTF-8";
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"code\":\"500\",\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        if (bytes == null) {
            bytes = reply.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Received read(HttpExchange exchange) throws Exception {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        String rawPath = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String key = headers.get("csrf-token");
        boolean encrypted = key != null && !key.isEmpty();
        if (encrypted) {
            String pathAndQuery = new String(aesEcbDecrypt(
                    Base64.getUrlDecoder().decode(rawPath.substring(1)), key), StandardCharsets.UTF_8);
            int q = pathAndQuery.indexOf('?');
            rawPath = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
            rawQuery = q < 0 ? null : pathAndQuery.substring(q + 1);
            if (!body.isEmpty()) {
                body = new String(aesEcbDecrypt(Base64.getDecoder().decode(body.trim()), key),
                        StandardCharsets.UTF_8);
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(rawQuery, params);
        String type = headers.get("content-type");
        // The bidding calls send JSON under a form content type; that body stays as text.
        if (type != null && type.startsWith("application/x-www-form-urlencoded")
                && !body.startsWith("{") && !body.startsWith("[")) {
            parseForm(body, params);
        }
        return new Received(exchange.getRequestMethod(), rawPath, headers, params, body, encrypted,
                exchange.getRemoteAddress().getAddress().getHostAddress());
    }

    /** The answer for one path, or null for a path the code never calls. */
    private static String answer(Received r) throws Exception {
        switch (r.path) {
            // 在线参数 (onlineconfig/OnlineConfigManager)
            case "/DbtRemoteConfig/getParameter/obtain": {
                JSONObject params = new JSONObject(readData("online_params.json"));
                String hash = md5(params.toString());
                JSONObject out = new JSONObject();
                out.put("code", "0000");
                out.put("msg", "success");
                out.put("unixTimeStamp", System.currentTimeMillis());
                out.put("zoneTime", TimeZone.getDefault().getID());
                out.put("resultHashCode", hash);
                // The app sends the hash of the params it holds as cache_code: same data, "same".
                boolean same = hash.equals(decoded(r).optString("cache_code"));
                out.put("paramValueMap", same ? new JSONObject().put("resultCache", "same") : params);
                return encrypt(out.toString(), KEY_ONLINE_AND_PAY, IV_ZERO);
            }
            // 升级弹窗配置 (app/config/RemoteConfigLoader): the strategy in upgrade_strategy.json.
            case "/DbtRemoteConfig/appUpgrade/getStrategyInfo":
                return encrypt(readData("upgrade_strategy.json"), KEY_UPGRADE, null);
            // 广告配置 (com/jh/configmanager/AdzConfigManager)
            case "/AdsCfgServ/app/getAdzCfg.do": {
                // An up-to-date cfgVer gets a code ending in "1": no change, the app keeps its own.
                String text = readData("ads_config.json");
                JSONObject config = new JSONObject(text);
                if (!config.optString("cfgVer").equals(r.params.get("cfgVer"))) {
                    return text;
                }
                JSONObject out = new JSONObject().put("code", "1");
                for (String key : new String[]{"appId", "cfgVer", "country", "checkMedia"}) {
                    out.put(key, config.opt(key));
                }
                return out.toString();
            }
            // 广告数据上报 (com/jh/sdk/SdkReporter, EventReportHelper)
            case "/AdsStatServ/report.do":
            case "/AdsEventServ/report.do":
                return "0";
            // 灾备域名 (the data's empty hosts keep every configured domain)
            case "/dr/drcfg":
                return readData("dr_config.json");
            // IP 所在地区: the caller's address looked up in the data.
            case "/dbt/getMyArea.do":
                return new JSONObject().put("isoCode", new JSONObject(readData("area.json")).optString(r.ip))
                        .put("ip", r.ip).toString();
            case "/ShareServ/getShare.do":
                return readData("share_config.json");
            // 公告 (announcement/AnnouncementManager): one text announcement, shown once a day.
            case "/AnnouncementServ/announcement/getInfo":
                return readData("announcement.json");
            // 反馈页 (feedback/FeedBackProviderImpl 在 FeedBackActivity 中打开)
            case "/FeedbackServer/feedback/index.html":
                return readData("feedback_index.html");
            case "/FeedbackServer/feedback/submit":
                return "{\"code\":\"0\",\"msg\":\"success\"}";
            // 敏感词: a text is flagged (levelFlag) when it holds a word of the list; images pass.
            case "/sensitive/v1/text/check":
            case "/sensitive/v1/image/check": {
                String text = decoded(r).optString("text").toLowerCase();
                boolean hit = false;
                for (String word : readData("sensitive_words.txt").split("\n")) {
                    hit |= !word.trim().isEmpty() && text.contains(word.trim().toLowerCase());
                }
                JSONObject data = new JSONObject().put("levelFlag", hit).put("requestId", "SI" + ORDER_SEQ.incrementAndGet());
                JSONObject out = new JSONObject().put("code", "200").put("msg", "success").put("data", data);
                return encrypt(out.toString(), KEY_SENSITIVE, IV_ZERO);
            }
            // 统计: old events and sequence events count "0" as success; the new SDK in
            // register mode (apiVer 3.8 / 4.0) reads a JSON code and msg.
            case "/EventStatServ/report.do": {
                String apiVer = r.params.get("apiVer");
                if ("3.8".equals(apiVer) || "4.0".equals(apiVer)) {
                    return "{\"code\":\"0\",\"msg\":\"\"}";
                }
                return "0";
            }
            case "/EventStatSeqRTServ/report.do":
                return "0";
            case "/UserStatServ/reportV2":
                return "{\"code\":\"0000\",\"msg\":\"\"}";
            // 归因配置 (com/common/common/statistic/AttributionEventReport)
            case "/DistributeConfigServ/buyConf/selectBuyConf": {
                JSONObject map = new JSONObject();
                map.put("dbt_attribution_config", new JSONObject(readData("attribution_config.json")).toString());
                JSONObject out = new JSONObject();
                out.put("code", "0000");
                out.put("paramValueMap", map);
                return encrypt(out.toString(), KEY_ATTRIBUTION, IV_ZERO);
            }
            // 竞价: each impression gets the bid that bids.json holds for its ad id or platform id
            // (none, no bid). BKS impressions stand under their bidder's name, S2S ones under the
            // bidding server's platform id.
            case "/BiddingServer/bid/reqBks": {
                JSONArray bids = new JSONArray();
                JSONObject bidders = decoded(r).optJSONObject("bidder_data");
                JSONArray names = bidders == null ? null : bidders.names();
                for (int n = 0; names != null && n < names.length(); n++) {
                    JSONObject bidder = bidders.getJSONObject(names.getString(n));
                    JSONArray imps = bidder.optJSONArray("imp");
                    for (int i = 0; imps != null && i < imps.length(); i++) {
                        bid(bids, bidder.optString("adzTag"), imps.getJSONObject(i).optString("tagid"));
                    }
                }
                return encrypt(new JSONObject().put("bids", bids).toString(), bidKey(), null);
            }
            case "/BiddingServer/bid/reqBidList": {
                JSONArray bids = new JSONArray();
                JSONObject impList = decoded(r).optJSONObject("impList");
                JSONArray groups = impList == null ? null : impList.toJSONArray(impList.names());
                for (int g = 0; groups != null && g < groups.length(); g++) {
                    JSONArray imps = groups.getJSONArray(g);
                    for (int i = 0; i < imps.length(); i++) {
                        bid(bids, imps.getJSONObject(i).optString("adzTag"), imps.getJSONObject(i).optString("tagId"));
                    }
                }
                return encrypt(new JSONObject().put("bidList", bids).toString(), bidKey(), null);
            }
            // 竞价结果通知 (AdsAdapterBase.notifyDisplayWinner calls the bid's nurl or lurl)
            case "/BiddingServer/bid/win":
            case "/BiddingServer/bid/loss":
                return "";
            default:
                return r.path.startsWith("/PayServer/") ? pay(r) : null;
        }
    }

    /**
     * 支付: orders get a number and a sign here. Verification answers a failure: the billing
     * stand-in never reports a payment, and this server does not vouch for one.
     */
    private static String pay(Received r) throws Exception {
        JSONObject out = new JSONObject();
        out.put("code", "0000");
        out.put("msg", "success");
        switch (r.path) {
            case "/PayServer/pay/v2/newOrder.do": {
                String orderNo = "SI" + System.currentTimeMillis() + ORDER_SEQ.incrementAndGet();
                String sign = md5(orderNo + r.body);
                Map<String, String> in = form(r);
                ORDERS.put(orderNo, new JSONObject().put("orderNo", orderNo).put("prodId", in.get("prodId"))
                        .put("prodNum", "1").put("platOrderNo", "").put("platStatus", "0")
                        .put("clientPayStatus", "0").put("clientStatus", "0"));
                out.put("orderNo", orderNo);
                out.put("orderSign", sign);
                break;
            }
            case "/PayServer/payAuth/OrderToVerify":
                out.put("code", "1001");
                out.put("msg", "order not verified");
                break;
            // The orders asked for, as this server knows them; it never saw a payment itself.
            case "/PayServer/pay/qryOrderStatus.do": {
                JSONArray result = new JSONArray();
                for (String orderNo : String.valueOf(form(r).get("orderNos")).split(",")) {
                    if (ORDERS.containsKey(orderNo.trim())) {
                        result.put(ORDERS.get(orderNo.trim()));
                    }
                }
                out.put("result", result);
                break;
            }
            // What the app reports of an order: its pay result, and whether the game delivered it.
            case "/PayServer/pay/upPayResultNew.do":
            case "/PayServer/pay/upSendResultNew.do": {
                Map<String, String> in = form(r);
                JSONObject order = ORDERS.get(String.valueOf(in.get("orderNo")));
                if (order != null) {
                    boolean pay = r.path.endsWith("upPayResultNew.do");
                    order.put(pay ? "clientPayStatus" : "clientStatus", in.get(pay ? "payStatus" : "status"));
                    if (in.get("platOrderNo") != null && !in.get("platOrderNo").isEmpty()) {
                        order.put("platOrderNo", in.get("platOrderNo"));
                    }
                }
                break;
            }
            case "/PayServer/pay/qryFixOrder.do":
                out.put("listFixOrder", new JSONArray());
                break;
            case "/PayServer/refund/orderList":
                out.put("data", new JSONObject().put("refundOrderList", new JSONArray()));
                break;
            case "/PayServer/pay/upResendResult.do":
            case "/PayServer/refund/finish":
                break;
            default:
                return null;
        }
        return encrypt(out.toString(), KEY_ONLINE_AND_PAY, IV_ZERO);
    }

    /** Adds the bid that the data holds for an impression, with its win and loss notice URLs. */
    private static void bid(JSONArray bids, String platformId, String adId) throws Exception {
        JSONObject data = new JSONObject(readData("bids.json"));
        int platId = platformId.matches("\\d+") ? Integer.parseInt(platformId) : 0;
        JSONObject bid = data.optJSONObject(adId);
        if (bid == null) {
            bid = data.optJSONObject(platformId);
        }
        if (bid == null && platId > 10000) {
            bid = data.optJSONObject(String.valueOf(platId / 100));
        }
        if (bid == null) {
            return;
        }
        String notice = baseUrl() + "/BiddingServer/bid/%s?platformId=" + platformId + "&price=";
        bids.put(new JSONObject().put("platformId", platformId).put("price", bid.getDouble("price"))
                .put("adm", bid.optString("adm"))
                .put("nurl", String.format(notice, "win") + bid.getDouble("price"))
                .put("lurl", String.format(notice, "loss") + "${AUCTION_PRICE}&seat=${AUCTION_SEAT_ID}"));
    }

    /** The request's ENCODE_DATA (the native encoder's stand-in makes it URL-safe Base64). */
    private static String encodeData(Received r) {
        String data = r.params.get("ENCODE_DATA");
        return data == null ? "" : new String(Base64.getUrlDecoder().decode(data.trim()), StandardCharsets.UTF_8);
    }

    /** ENCODE_DATA that holds JSON (online config, sensitive words, bidding). */
    private static JSONObject decoded(Received r) {
        try {
            return new JSONObject(encodeData(r));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** ENCODE_DATA that holds k=v&k=v (the pay requests). */
    private static Map<String, String> form(Received r) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(encodeData(r), fields);
        return fields;
    }

    /** The app's own AesDecryptUtil.encrypt, so that its decrypt reads the answer back. */
    private static String encrypt(String plain, String key, String iv) throws Exception {
        Class<?> util = Class.forName("com.common.common.utils.AesDecryptUtil");
        String encrypted = (String) util.getMethod("encrypt", String.class, String.class, String.class)
                .invoke(null, plain, key, iv);
        if (encrypted == null) {
            throw new IllegalStateException("AesDecryptUtil.encrypt failed with the key " + key);
        }
        return encrypted;
    }

    /** The bidding key as the bidding code itself computes it at run time. */
    private static String bidKey() throws Exception {
        Class<?> provider = Class.forName("com.jh.biddingkit.utils.BidParamProvider");
        Object instance = provider.getMethod("getInstance").invoke(null);
        return (String) provider.getMethod("getAes").invoke(instance);
    }

    private static byte[] aesEcbDecrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    private static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
    }

    private static File dataFile(String name) {
        return new File(System.getProperty("standin.data", "stubs/standin/data"), new File(name).getName());
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException e) {
                into.put(name, value);
            }
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static synchronized void log(Received request) {
        File dir = new File("target/standin");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (Writer writer = new FileWriter(new File(dir, "received.log"), true)) {
            writer.write(System.currentTimeMillis() + " " + request + "\n");
        } catch (IOException ignored) {
        }
    }
}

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
 * class compiles on its own). Data comes from the files in stubs/standin/data.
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
    private static final Map<String, String> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong ORDER_SEQ = new AtomicLong();

    /** One request as the server understood it (decrypted when it came encrypted). */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params;
        public final String body;
        public final boolean encrypted;

        Received(String method, String path, Map<String, String> headers, Map<String, String> params,
                 String body, boolean encrypted) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.body = body;
            this.encrypted = encrypted;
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
        String reply;
        String contentType = "application/json; charset=UTF-8";
        try {
            Received request = read(exchange);
            RECEIVED.add(request);
            log(request);
            reply = answer(request);
            if (reply == null) {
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
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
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
        return new Received(exchange.getRequestMethod(), rawPath, headers, params, body, encrypted);
    }

    /** The answer for one path, or null for a path the code never calls. */
    private static String answer(Received r) throws Exception {
        switch (r.path) {
            // 在线参数 (onlineconfig/OnlineConfigManager)
            case "/DbtRemoteConfig/getParameter/obtain": {
                JSONObject params = new JSONObject(readData("online_params.json"));
                JSONObject out = new JSONObject();
                out.put("code", "0000");
                out.put("msg", "success");
                out.put("unixTimeStamp", System.currentTimeMillis());
                out.put("zoneTime", TimeZone.getDefault().getID());
                out.put("resultHashCode", md5(params.toString()));
                out.put("paramValueMap", params);
                return encrypt(out.toString(), KEY_ONLINE_AND_PAY, IV_ZERO);
            }
            // 升级弹窗配置 (app/config/RemoteConfigLoader): the strategy in upgrade_strategy.json.
            case "/DbtRemoteConfig/appUpgrade/getStrategyInfo":
                return encrypt(readData("upgrade_strategy.json"), KEY_UPGRADE, null);
            // 广告配置 (com/jh/configmanager/AdzConfigManager)
            case "/AdsCfgServ/app/getAdzCfg.do":
                return readData("ads_config.json");
            // 灾备域名: empty hosts keep every configured domain.
            // 广告数据上报 (com/jh/sdk/SdkReporter, EventReportHelper)
            case "/AdsStatServ/report.do":
            case "/AdsEventServ/report.do":
                return "0";
            case "/dr/drcfg":
                return "{\"sdk\":\"\",\"game\":\"\"}";
            case "/dbt/getMyArea.do":
                return "{\"isoCode\":\"US\",\"ip\":\"" + HOST + "\"}";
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
            case "/sensitive/v1/text/check":
            case "/sensitive/v1/image/check":
                return encrypt("{\"code\":\"0\",\"msg\":\"success\"}", KEY_SENSITIVE, IV_ZERO);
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
            // 竞价: no bids, so the ad flow falls back to its waterfall.
            case "/BiddingServer/bid/reqBks":
                return encrypt("{\"bids\":[]}", bidKey(), null);
            case "/BiddingServer/bid/reqBidList":
                return encrypt("{\"bidList\":[]}", bidKey(), null);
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
                ORDERS.put(orderNo, sign);
                out.put("orderNo", orderNo);
                out.put("orderSign", sign);
                break;
            }
            case "/PayServer/payAuth/OrderToVerify":
                out.put("code", "1001");
                out.put("msg", "order not verified");
                break;
            case "/PayServer/pay/qryOrderStatus.do":
                out.put("result", new JSONArray());
                break;
            case "/PayServer/pay/qryFixOrder.do":
                out.put("listFixOrder", new JSONArray());
                break;
            case "/PayServer/refund/orderList":
                out.put("data", new JSONObject().put("refundOrderList", new JSONArray()));
                break;
            case "/PayServer/pay/upPayResultNew.do":
            case "/PayServer/pay/upSendResultNew.do":
            case "/PayServer/pay/upResendResult.do":
            case "/PayServer/refund/finish":
                break;
            default:
                return null;
        }
        return encrypt(out.toString(), KEY_ONLINE_AND_PAY, IV_ZERO);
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
        File dir = new File(System.getProperty("standin.data", "stubs/standin/data"));
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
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

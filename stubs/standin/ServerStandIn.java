/*
 * Stand-in for the SDK's server: the store API (ServerConfig.apiUrl, market.example), the game
 * server (ServerConfig.gameServerUrl, gameserver.example) and the self-update check (update.example),
 * as one HTTPS server on 127.0.0.1:443 in the run's JVM (stubs/hosts maps the hosts here), with a
 * self-signed certificate for those three host names in stubs/standin.p12 (password changeit),
 * which surefire's argLine makes the JVM's trust store. Binding 443 needs root (or
 * CAP_NET_BIND_SERVICE); without it only a line is logged and those calls fail as the device's
 * would with no server. The same handler also answers plain HTTP on 127.0.0.1:8080, for the data
 * URLs of the config (downloads, pages).
 *
 * Requests are read as StoreTask sends them: a gzip POST body of URL-encoded key=value pairs whose
 * "method" names the call; each reply is a JSON object with "rtnCode" (0 ok, 1011 unknown appId,
 * 1 any other refusal). The self-update check is a GET with name=<package>, answered as
 * stubs/com/huawei/android/selfupdate/main/HwSelfUpdate.java reads it (404 for an unknown package).
 * Config comes from the JSON data file given to start(path), read again for every request, so a run
 * can change it (stubs/server-config.json: appIds, tabs, giftTabs, domainWhitelist, fansHttpsUrl,
 * gameInterval, notice, userMessages, gameSign, videoDeviceType, apps by package with versions).
 * Ranks, players, shown notices and read messages are kept in memory. With no RSA private key, the
 * run hands it the client's secret key (setSecretKey, from SharedInfo.getSecretEncryptKey()) so it
 * can encrypt extra and the domain list and read the encrypted tokens and player info; and the
 * sign-in service's part, which account holds a token, comes from addAccount.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerStandIn {
    private static HttpServer server;
    private static HttpsServer httpsServer;
    private static String configPath;
    private static String secretKey;
    /** token -> {accountId, nickName} */
    private static final Map<String, String[]> ACCOUNTS = new HashMap<String, String[]>();
    /** accountId -> player info as addPlayerInfo sent it */
    private static final Map<String, JSONObject> PLAYERS = new HashMap<String, JSONObject>();
    /** rankLstId -> entries {accountId, rankValue, rankName, rankDesc} in order of arrival */
    private static final Map<String, List<JSONObject>> RANKS = new HashMap<String, List<JSONObject>>();
    /** rankLstId -> rankOrderType of its last entry: 1 ranks the lowest value first, else the highest */
    private static final Map<String, Integer> RANK_ORDER = new HashMap<String, Integer>();
    /** notices shown, red points read and messages delivered, per account */
    private static final Set<String> DONE = new HashSet<String>();

    private ServerStandIn() {
    }

    /** Starts a fresh server (memory cleared) that reads its config from the given data file. */
    public static synchronized void start(String dataFile) throws IOException {
        stop();
        configPath = dataFile;
        secretKey = null;
        ACCOUNTS.clear();
        PLAYERS.clear();
        RANKS.clear();
        RANK_ORDER.clear();
        DONE.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", ServerStandIn::handle);
        server.start();
        try {
            httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            System.err.println("ServerStandIn: no HTTPS on 127.0.0.1:443 (" + e + ")");
            return;
        }
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        httpsServer.createContext("/", ServerStandIn::handle);
        httpsServer.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (httpsServer != null) {
            httpsServer.stop(0);
            httpsServer = null;
        }
    }

    /** TLS with the key and certificate from stubs/standin.p12. */
    private static SSLContext sslContext() throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/standin.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException("stubs/standin.p12", e);
        }
    }

    public static synchronized void setSecretKey(String key) {
        secretKey = key;
    }

    public static synchronized void addAccount(String accessToken, String accountId, String nickName) {
        ACCOUNTS.put(accessToken, new String[] {accountId, nickName});
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            synchronized (ServerStandIn.class) {
                JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(configPath)), StandardCharsets.UTF_8));
                JSONObject answer = "GET".equals(exchange.getRequestMethod())
                        ? checkUpdate(config, form(exchange.getRequestURI().getRawQuery()))
                        : answer(config, form(new String(body, StandardCharsets.UTF_8)));
                if (answer == null) {
                    status = 404;
                }
                reply = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static JSONObject answer(JSONObject config, Map<String, String> req) throws Exception {
        JSONObject out = new JSONObject().put("rtnCode", 0);
        String method = String.valueOf(req.get("method"));
        if ("client.gamebuoy.front".equals(method)) {
            return front(config, req, out);
        }
        if ("client.gamebuoy.deviceSummary".equals(method)) {
            JSONArray gifts = config.optJSONArray("giftTabs");
            JSONArray tabs = new JSONArray();
            for (JSONObject tab : objects(config.optJSONArray("tabs"))) {
                String tabId = tab.optString("tabId");
                tabs.put(new JSONObject().put("tabId", tabId).put("isRed", contains(gifts, tabId) ? 1 : 0));
            }
            return out.put("tabInfoExt", tabs);
        }
        if ("client.gamebuoy.checkNoticeUser".equals(method)) {
            JSONObject notice = config.optJSONObject("notice");
            boolean show = notice != null && "1".equals(notice.optString("isShowNotice"))
                    && notice.optString("noticeId").equals(req.get("noticeId"))
                    && DONE.add("notice|" + req.get("accountId") + "|" + req.get("noticeId"));
            return out.put("isShowNotice", show ? 1 : 0);
        }
        if ("client.checkVersion".equals(method)) {
            JSONObject app = newerApp(config, req.get("package"), req.get("versionCode"));
            if (app != null) {
                out.put("url", app.optString("downloadUrl")).put("size", app.optInt("size"))
                        .put("updataInfo", app.optString("description"));
            }
            return out;
        }
        if ("client.gs.addPlayerInfo".equals(method)) {
            String text = decrypt(req.get("body"), req.get("iv"));
            JSONObject player = new JSONObject(text.substring(text.indexOf('=') + 1));
            PLAYERS.put(player.optString("accountId"), player);
            return out;
        }
        String[] account = account(req);
        if (account == null && !"client.gs.getRankLst".equals(method)) {
            return out.put("rtnCode", 1);
        }
        if ("client.gs.getUserMsg".equals(method)) {
            JSONObject messages = config.optJSONObject("userMessages");
            if ("1".equals(req.get("isReadMsg")) && req.get("readRed") != null) {
                DONE.add("red|" + account[0] + "|" + req.get("readRed"));
            }
            JSONArray red = new JSONArray();
            for (String name : strings(messages == null ? null : messages.optJSONArray("red"))) {
                if (!DONE.contains("red|" + account[0] + "|" + name)) {
                    red.put(new JSONObject().put("redName", name));
                }
            }
            out.put("red", red);
            if (messages != null && messages.has("msg") && "0".equals(req.get("isReadMsg")) && DONE.add("msg|" + account[0])) {
                out.put("msgInfo", messages.getJSONObject("msg"));
            }
            return out;
        }
        String rankLstId = req.get("rankLstId");
        if ("client.gs.addRankInfo".equals(method)) {
            int order = toInt(req.get("rankOrderType"), 0);
            int value = toInt(req.get("rankValue"), 0);
            RANK_ORDER.put(rankLstId, order);
            List<JSONObject> entries = RANKS.computeIfAbsent(rankLstId, k -> new ArrayList<JSONObject>());
            JSONObject entry = find(entries, account[0]);
            if (entry == null) {
                entries.add(entry = new JSONObject().put("accountId", account[0]).put("rankValue", value));
            }
            if (order == 1 ? value <= entry.getInt("rankValue") : value >= entry.getInt("rankValue")) {
                entry.put("rankValue", value).put("rankName", req.get("rankName")).put("rankDesc", req.get("rankDesc"));
            }
            return out;
        }
        List<JSONObject> sorted = sortedRanks(rankLstId);
        if ("client.gs.getRankLst".equals(method)) {
            int size = toInt(req.get("maxResults"), 0);
            int page = Math.max(1, toInt(req.get("reqPageNum"), 1));
            size = size > 0 ? size : Math.max(1, sorted.size());
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, sorted.size()); i++) {
                list.put(sorted.get(i));
            }
            return out.put("rankLst", list).put("count", sorted.size()).put("totalPages", (sorted.size() + size - 1) / size);
        }
        if ("client.gs.getPlayerRanking".equals(method)) {
            JSONObject entry = find(sorted, account[0]);
            return entry == null ? out.put("rtnCode", 1) : out.put("rankInfo", entry);
        }
        return out.put("rtnCode", 1);
    }

    private static JSONObject front(JSONObject config, Map<String, String> req, JSONObject out) throws Exception {
        if (!contains(config.optJSONArray("appIds"), req.get("appId"))) {
            return out.put("rtnCode", 1011);
        }
        out.put("checkParam", req.get("rsaSign") == null || req.get("encryptKey") == null ? 1 : 0);
        out.put("hcrId", req.containsKey("hcrId") ? req.get("hcrId") : UUID.randomUUID().toString());
        out.put("sign", UUID.randomUUID().toString());
        out.put("tabInfo", config.optJSONArray("tabs"));
        out.put("fansHttpsUrl", config.opt("fansHttpsUrl"));
        out.put("gameInterval", config.optInt("gameInterval"));
        JSONObject notice = config.optJSONObject("notice");
        if (notice != null) {
            JSONObject map = new JSONObject(notice.toString());
            if (map.has("noticeContent")) {
                map.put("noticeContent", Base64.getEncoder().encodeToString(
                        map.getString("noticeContent").getBytes(StandardCharsets.UTF_8)));
            }
            out.put("noticeMap", map);
        }
        JSONObject app = newerApp(config, req.get("packageName"), req.get("versionCode"));
        if (app != null) {
            out.put("newVersion", new JSONObject().put("versionCode", app.optString("versionCode"))
                    .put("versionName", app.opt("versionName")).put("newFeatures", app.opt("description"))
                    .put("apkSize", app.optInt("size")).put("downUrl", app.opt("downloadUrl"))
                    .put("isForceUpdate", app.optInt("forceRemind")).put("releaseDate", app.opt("releaseDate")));
        }
        if (secretKey != null) {
            JSONArray urls = new JSONArray();
            for (String domain : strings(config.optJSONArray("domainWhitelist"))) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                String ivText = Base64.getEncoder().encodeToString(iv);
                urls.put(new JSONObject().put("domainName", encrypt(domain, ivText)).put("iv", ivText));
            }
            out.put("urlList", urls);
            JSONObject extra = new JSONObject().put("gameSign", config.opt("gameSign"))
                    .put("videoDeviceType", config.opt("videoDeviceType"));
            out.put("extra", encrypt("json=" + extra, req.get("iv")));
        }
        return out;
    }

    private static JSONObject checkUpdate(JSONObject config, Map<String, String> query) throws Exception {
        JSONObject app = app(config, query.get("name"));
        if (app == null) {
            return null;
        }
        return new JSONObject().put("VERSION_CODE", app.optString("versionCode")).put("VERSION_NAME", app.opt("versionName"))
                .put("DESCRIPTION", app.opt("description")).put("BYTESIZE", app.optString("size"))
                .put("FORCEREMIND", app.optString("forceRemind")).put("NAME", query.get("name"))
                .put("DOWNLOADURL", app.opt("downloadUrl"));
    }

    /** The package's entry in apps when its versionCode is above the given one. */
    private static JSONObject newerApp(JSONObject config, String packageName, String versionCode) {
        JSONObject app = app(config, packageName);
        return app != null && app.optInt("versionCode") > toInt(versionCode, 0) ? app : null;
    }

    /** The package's entry in apps, null for none. */
    private static JSONObject app(JSONObject config, String packageName) {
        JSONObject apps = config.optJSONObject("apps");
        return apps == null || packageName == null ? null : apps.optJSONObject(packageName);
    }

    /** The list's entries, best first, each with its ranking and the player's nickName. */
    private static List<JSONObject> sortedRanks(String rankLstId) throws Exception {
        List<JSONObject> sorted = new ArrayList<JSONObject>();
        for (JSONObject entry : RANKS.getOrDefault(rankLstId, new ArrayList<JSONObject>())) {
            sorted.add(new JSONObject(entry.toString()));
        }
        final int sign = Integer.valueOf(1).equals(RANK_ORDER.get(rankLstId)) ? 1 : -1;
        sorted.sort((a, b) -> sign * Integer.compare(a.optInt("rankValue"), b.optInt("rankValue")));
        for (int i = 0; i < sorted.size(); i++) {
            JSONObject entry = sorted.get(i).put("ranking", i + 1);
            String accountId = entry.getString("accountId");
            String nickName = PLAYERS.containsKey(accountId) ? PLAYERS.get(accountId).optString("roleName", null) : null;
            for (String[] account : ACCOUNTS.values()) {
                if (nickName == null && account[0].equals(accountId)) {
                    nickName = account[1];
                }
            }
            entry.put("nickName", nickName);
        }
        return sorted;
    }

    /** The account holding the request's encrypted token, null for none or an unreadable one. */
    private static String[] account(Map<String, String> req) {
        try {
            return ACCOUNTS.get(decrypt(req.get("accessToken"), req.get("iv")));
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject find(List<JSONObject> entries, String accountId) {
        for (JSONObject entry : entries) {
            if (accountId.equals(entry.optString("accountId"))) {
                return entry;
            }
        }
        return null;
    }

    /** AES/CBC with the client's secret key (its first 16 bytes), as the SDK's AesUtil uses it. */
    private static Cipher cipher(int mode, String ivBase64) throws Exception {
        if (secretKey == null || ivBase64 == null) {
            throw new IllegalStateException("no secret key or iv");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(secretKey.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Base64.getMimeDecoder().decode(ivBase64)));
        return cipher;
    }

    private static String encrypt(String text, String ivBase64) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, ivBase64).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String base64, String ivBase64) throws Exception {
        if (base64 == null) {
            return null;
        }
        return new String(cipher(Cipher.DECRYPT_MODE, ivBase64).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static boolean contains(JSONArray array, String value) {
        return value != null && strings(array).contains(value);
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

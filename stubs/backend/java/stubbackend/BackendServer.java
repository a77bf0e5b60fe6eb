/*
 * Stand-in for the app's HTTP backend (api.shop.example, api.shopapp.example, api.shopserver.example,
 * the older handlers on interface.shopapp.example, the payment page host, the image hosts and the
 * web-page hosts). One in-process server on port 80 and, with the keystore made by
 * make-keystore.sh, on 443; requests are routed by Host header and path and answered from
 * seed.json plus in-memory state. The app reaches it through the hosts file stubs/hosts
 * (-Djdk.net.hosts.file).
 */
package stubbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubbackend.Db.*;

public class BackendServer {

    /** One request: host, lower-case path, the query, form or top-level JSON parameters, and an uploaded file's bytes. */
    static class Req {
        String host, path, lpath, method, token = "", contentType = "";
        byte[] file;
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> raw = new LinkedHashMap<>();
        JsonObject json;

        String get(String k) { String v = p.get(k); return v == null || "null".equals(v) ? "" : v; }

        void put(String k, String v) { p.put(k, v); raw.put(k, v); }
    }

    static class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(String type, byte[] body) { this.type = type; this.body = body; }
    }

    private static BackendServer instance;
    private static final List<Object[]> requests = new ArrayList<>();
    private static byte[] png;

    /** JVM-wide handle, so a second class loader (another Robolectric sandbox) reaches the running server. */
    private static final String SHARED = "stubbackend.server";

    private final String seedPath;
    private HttpServer http;
    private HttpsServer https;
    private Db db;
    private Object delegate;

    private BackendServer(String seedPath) throws Exception {
        this.seedPath = seedPath;
        this.db = seedPath == null ? null : new Db(seedPath);
    }

    /** Starts the server once per JVM (port 80, and 443 when the keystore exists) and returns it. */
    public static synchronized BackendServer start() {
        if (instance != null) return instance;
        try {
            Object running = System.getProperties().get(SHARED);
            if (running != null) {
                instance = new BackendServer(null);
                instance.delegate = running;
                return instance;
            }
            BackendServer s = new BackendServer(System.getProperty("stub.seed", "stubs/backend/seed.json"));
            s.http = HttpServer.create(new InetSocketAddress("0.0.0.0", Integer.getInteger("stub.httpPort", 80)), 50);
            s.http.createContext("/", s::exchange);
            s.http.setExecutor(Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; }));
            s.http.start();
            File ks = new File(System.getProperty("stub.keystore", "target/stub-tls/server.p12"));
            if (ks.isFile()) {
                char[] pass = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks)) { store.load(in, pass); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, pass);
                SSLContext ctx;
                // The default provider. Under Robolectric that is Conscrypt, ahead of SunJSSE, whose EC groups
                // then fail to initialise, so a SunJSSE server never answers a handshake.
                ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress("0.0.0.0", Integer.getInteger("stub.httpsPort", 443)), 50);
                s.https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                s.https.createContext("/", s::exchange);
                s.https.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-backend-tls"); t.setDaemon(true); return t; }));
                s.https.start();
            } else {
                System.err.println("stub backend: no keystore at " + ks.getAbsolutePath() + " (run stubs/backend/make-keystore.sh); https is off");
            }
            instance = s;
            System.getProperties().put(SHARED, s);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stub backend could not start", e);
        }
    }

    /** Stops the server and frees its ports. */
    public static synchronized void stop() {
        if (instance == null) return;
        if (instance.delegate != null) {
            viaDelegate("stop", new Class<?>[0]);
        } else {
            instance.http.stop(0);
            if (instance.https != null) instance.https.stop(0);
            System.getProperties().remove(SHARED);
        }
        instance = null;
    }

    /** Calls the same static method on the class of the server another class loader started. */
    private static Object viaDelegate(String name, Class<?>[] types, Object... args) {
        try {
            return instance.delegate.getClass().getMethod(name, types).invoke(null, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reloads the seed: every change made by requests is forgotten. */
    public synchronized void reset() {
        if (delegate != null) {
            try {
                delegate.getClass().getMethod("reset").invoke(delegate);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        try {
            db = new Db(seedPath);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        synchronized (requests) { requests.clear(); }
    }

    /** The last code texted to a phone: the GetPhoneCode verification code or the FindPassword password. */
    public static String lastPhoneCode(String phone) {
        BackendServer s = start();
        if (s.delegate != null) return (String) viaDelegate("lastPhoneCode", new Class<?>[] {String.class}, phone);
        synchronized (s) {
            JsonObject sms = s.db.d.getAsJsonObject("smsLast");
            return sms.has(phone) ? sms.get(phone).getAsString() : null;
        }
    }

    /** The query, form and top-level JSON parameters of the last request whose path ends with pathSuffix (case-insensitive), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastParams(String pathSuffix) {
        if (start().delegate != null) return (Map<String, String>) viaDelegate("lastParams", new Class<?>[] {String.class}, pathSuffix);
        String suffix = pathSuffix.toLowerCase();
        synchronized (requests) {
            for (int n = requests.size() - 1; n >= 0; n--) {
                if (((String) requests.get(n)[0]).endsWith(suffix)) return new LinkedHashMap<>((Map<String, String>) requests.get(n)[1]);
            }
        }
        return null;
    }

    /** Sets the version SoftwareUpdate/Index reports (the seed has 1 / "1.0", the app's own). */
    public static void setLatestVersion(int code, String name) {
        BackendServer s = start();
        if (s.delegate != null) {
            viaDelegate("setLatestVersion", new Class<?>[] {int.class, String.class}, code, name);
            return;
        }
        synchronized (s) {
            JsonObject v = s.db.d.getAsJsonObject("appVersion");
            v.addProperty("VersionNum", code);
            v.addProperty("Name", name);
            v.addProperty("Info", "新版本 " + name);
        }
    }

    /** Sends the member a new unread push message titled title, of the type (1 a plain message, 5 a booking, ...) and about the related id. */
    public static void addPush(String userId, String title, int typeId, String correlativeId) {
        BackendServer s = start();
        if (s.delegate != null) {
            viaDelegate("addPush", new Class<?>[] {String.class, String.class, int.class, String.class}, userId, title, typeId, correlativeId);
            return;
        }
        synchronized (s) {
            String id = s.db.nextId();
            s.db.d.getAsJsonArray("pushes").add(o("PropelId", id, "PushUserId", id, "UserId", userId, "PTitle", title, "Info", "", "TypeId", typeId,
                    "CorrelativeID", correlativeId, "Createtime", now(), "Status", 1, "Delivered", false));
        }
    }

    /** The id of the member's latest booking (订台), or null. */
    public static String lastBookingId(String userId) {
        BackendServer s = start();
        if (s.delegate != null) return (String) viaDelegate("lastBookingId", new Class<?>[] {String.class}, userId);
        synchronized (s) {
            String id = null;
            for (JsonObject x : s.db.list("bookings")) if (s(x, "UserId").equals(userId)) id = s(x, "Id");
            return id;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub backend listening on :" + Integer.getInteger("stub.httpPort", 80)
                + (instance.https != null ? " and :" + Integer.getInteger("stub.httpsPort", 443) : ""));
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing -----------------------------------------------------------------------------

    private void exchange(HttpExchange ex) {
        try {
            Req r = read(ex);
            synchronized (requests) {
                requests.add(new Object[] {r.lpath, new LinkedHashMap<>(r.raw)});
                if (requests.size() > 1000) requests.remove(0);
            }
            Resp res;
            synchronized (this) {
                res = route(r);
            }
            for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                byte[] b = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (Exception ignored) {
                // the connection is gone
            }
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.toLowerCase().replaceAll(":\\d+$", "");
        r.method = ex.getRequestMethod();
        // A path starting with "//" (an image base joined to a path with "/") parses as an authority: put it back.
        URI uri = ex.getRequestURI();
        r.path = (uri.getRawAuthority() == null ? "" : "//" + uri.getRawAuthority()) + uri.getRawPath();
        r.lpath = decode(r.path, false).toLowerCase();
        String token = ex.getRequestHeaders().getFirst("ck_m");
        r.token = token == null ? "" : token.trim();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct.toLowerCase();
        parsePairs(r, ex.getRequestURI().getRawQuery(), false);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        }
        byte[] body = bos.toByteArray();
        if (body.length == 0) return r;
        if (r.contentType.contains("multipart/")) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
            if (m.find()) {
                r.put("filename", new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                // The file is the last part: its bytes run from the blank line after its headers to the closing boundary.
                r.file = Arrays.copyOfRange(body, text.indexOf("\r\n\r\n", m.end()) + 4, text.lastIndexOf("\r\n--"));
            }
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                r.json = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> f : r.json.entrySet()) {
                    JsonElement v = f.getValue();
                    r.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            parsePairs(r, text, true);
        }
        return r;
    }

    private static void parsePairs(Req r, String s, boolean form) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.put(form ? URLDecoder.decode(k, "UTF-8") : decode(k, false), form ? URLDecoder.decode(v, "UTF-8") : decode(v, false));
        }
    }

    /** Percent-decodes leniently: the app sends query values unencoded, so raw bytes and a lone '%' pass through. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            if (c == '%' && n + 2 < s.length() && isHex(s.charAt(n + 1)) && isHex(s.charAt(n + 2))) {
                out.write(Integer.parseInt(s.substring(n + 1, n + 3), 16));
                n += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else if (c < 256) {
                out.write(c);
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

    private Resp route(Req r) {
        String h = r.host;
        if (h.startsWith("api.")) {
            Resp res = ShopApi.handle(db, r);
            if (res == null) {
                System.err.println("stub backend: no endpoint " + r.method + " " + h + r.path);
                res = api(1, null, "接口不存在");
            }
            return res;
        }
        if (h.startsWith("img.")) {
            byte[] uploaded = db.images.get(r.path.replaceAll("/+", "/"));
            return uploaded != null ? new Resp(URLConnection.guessContentTypeFromName(r.path), uploaded) : new Resp("image/png", placeholderPng());
        }
        if (h.equals("interface.payshop.example")) {
            String tn = MemberApi.issueTn(db, null, r.get("orderNumber"));
            return new Resp("text/plain; charset=utf-8", (tn.startsWith("TN") ? tn : "").getBytes(StandardCharsets.UTF_8));
        }
        if (h.equals("interface.shopapp.example") && r.lpath.endsWith(".ashx")) return json(OldApi.handle(db, r));
        if (r.lpath.endsWith(".apk")) return apk();
        return page(r);
    }

    // ---- responses ----------------------------------------------------------------------------------

    static Resp json(JsonElement e) { return new Resp("application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8)); }

    /** The api.* envelope: CacheTimeOut 0 (nothing may be cached by URL), Code, Data, Msg. */
    static Resp api(int code, Object data, String msg) {
        return json(o("CacheTimeOut", 0, "Code", code, "Data", data, "Msg", msg == null ? "" : msg));
    }

    static Resp ok(Object data) { return api(0, data, ""); }

    static Resp fail(String msg) { return api(1, null, msg); }

    static Resp noLogin() { return api(3, null, "请先登录"); }

    /** A small HTML page for the web-page hosts, naming what was asked for from the store. */
    private Resp page(Req r) {
        String title = r.host + r.path, body = "";
        if (r.lpath.endsWith("/appweb/productinfo")) {
            JsonObject g = db.good(r.get("id"));
            if (g != null) { title = s(g, "ProName"); body = "价格：" + s(g, "ProNowPrice") + " 元，库存 " + s(g, "ProStock") + "，" + s(db.shop(s(g, "CompanyId")), "Name"); }
        } else if (r.lpath.endsWith("/helpinfo/helpnews")) {
            JsonObject hp = db.find("helps", "Id", r.get("ID"));
            if (hp != null) { title = s(hp, "NewsTitle"); body = s(hp, "Body"); }
        } else if (r.lpath.endsWith("/helpinfo/about") || r.lpath.endsWith("/helpinfo/service")) {
            JsonObject hp = db.find("helpPages", "Id", r.lpath.substring(r.lpath.lastIndexOf('/') + 1));
            title = s(hp, "Title");
            body = s(hp, "Body");
        } else if (r.lpath.endsWith("/pushinfo.aspx")) {
            JsonObject x = "3".equals(r.get("TypeID")) ? db.find("adverts", "Id", r.get("id")) : db.find("pushes", "PropelId", r.get("id"));
            if (x != null) { title = x.has("PTitle") ? s(x, "PTitle") : "广告 " + s(x, "Id"); body = s(x, x.has("PTitle") ? "Info" : "Content"); }
        } else if (r.lpath.endsWith("/activityinfo.aspx")) {
            JsonObject a = db.activity(r.get("ActivityID"));
            if (a != null) { title = s(a, "Name"); body = s(a, "Info") + "（" + s(a, "StartTime") + " 至 " + s(a, "EndTime") + "）"; }
        } else if (r.lpath.endsWith("/shoptuaninfo.aspx") || r.lpath.endsWith("/miaoshainfo.aspx")) {
            JsonObject a = db.activity(r.get("ID"));
            title = a == null ? "活动不存在" : s(a, "Name");
            body = s(a, "Info");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1><p>"
                + esc(body) + "</p></body></html>";
        return new Resp("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The update package appVersion's DownUrl names: a small zip naming the version it brings. */
    private Resp apk() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(s(db.d.getAsJsonObject("appVersion"), "Name").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new Resp("application/vnd.android.package-archive", b.toByteArray());
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** A 64x64 grey PNG, written once. */
    static synchronized byte[] placeholderPng() {
        if (png != null) return png;
        try {
            int w = 64, hgt = 64;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < hgt; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) { int v = ((x / 8 + y / 8) % 2 == 0) ? 0xDD : 0xBB; raw.write(v); raw.write(v); raw.write(v); }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) hgt, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            png = out.toByteArray();
            return png;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[] {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}

/*
 * Stand-in for the app's HTTP backend: the in-memory data store (a copy of seed.json plus what the
 * requests change) and the JSON helpers every endpoint group uses.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Db {
    final JsonObject d;
    /** Uploaded images by the path the image hosts serve them at. */
    final Map<String, byte[]> images = new HashMap<>();
    int seq = 100;
    final Random rnd = new Random();

    Db(String seedPath) throws Exception {
        d = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String k : new String[] {"cart", "giftChoices", "feedback", "shares", "onlineRequests", "applications", "corrections", "tns"}) {
            if (!d.has(k)) d.add(k, new JsonArray());
        }
        d.add("sessions", new JsonObject());
        d.add("sms", new JsonObject());
        d.add("smsLast", new JsonObject());
        d.add("popShown", new JsonObject());
    }

    String nextId() { return String.valueOf(++seq); }

    // ---- lookups -------------------------------------------------------------------------------

    List<JsonObject> list(String key) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray(key)) r.add(e.getAsJsonObject());
        return r;
    }

    JsonObject find(String key, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : d.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(s(o, field))) return o;
        }
        return null;
    }

    JsonObject shop(String id) { return find("shops", "Id", id); }
    JsonObject good(String id) { return find("goods", "Id", id); }
    JsonObject activity(String id) { return find("activities", "Id", id); }
    JsonObject member(String uid) { return find("members", "UserId", uid); }

    JsonObject memberByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        JsonObject sessions = d.getAsJsonObject("sessions");
        return sessions.has(token) ? member(sessions.get(token).getAsString()) : null;
    }

    String login(JsonObject m) {
        String token = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + nextId();
        d.getAsJsonObject("sessions").addProperty(token, s(m, "UserId"));
        return token;
    }

    boolean running(JsonObject act) {
        String now = now();
        return s(act, "StartTime").compareTo(now) <= 0 && s(act, "EndTime").compareTo(now) >= 0;
    }

    int actStatus(JsonObject act) {
        String now = now();
        if (s(act, "StartTime").compareTo(now) > 0) return 0;
        return s(act, "EndTime").compareTo(now) >= 0 ? 1 : -1;
    }

    /** The running buy-gift / reduce / discount / gift activity a good takes part in, or null. */
    JsonObject goodActivity(String goodId) {
        for (JsonObject a : list("activities")) {
            if (i(a, "Type") >= 3 && running(a) && strings(a, "GoodIds").contains(goodId)) return a;
        }
        return null;
    }

    /** Goods an activity covers: its one product (group-buy, seckill) or its goods list. */
    List<JsonObject> activityGoods(JsonObject a) {
        List<JsonObject> r = new ArrayList<>();
        if (a.has("ProductId")) {
            JsonObject g = good(s(a, "ProductId"));
            if (g != null) r.add(g);
        }
        for (String id : strings(a, "GoodIds")) {
            JsonObject g = good(id);
            if (g != null) r.add(g);
        }
        return r;
    }

    /** The id itself and the ids of everything below it in a ParentId tree. */
    Set<String> subtree(String key, String id) {
        Set<String> r = new HashSet<>();
        if (id == null || id.isEmpty()) return r;
        r.add(id);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject o : list(key)) {
                if (r.contains(s(o, "ParentId")) && r.add(s(o, "Id"))) grown = true;
            }
        }
        return r;
    }

    String areaName(String areaId) {
        JsonObject a = find("areas", "Id", areaId);
        return a == null ? "" : s(a, "Name");
    }

    int cartCount(String uid) {
        int n = 0;
        for (JsonObject l : list("cart")) if (s(l, "UserId").equals(uid)) n += i(l, "Number");
        return n;
    }

    // ---- small JSON helpers ---------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double dbl(JsonObject o, String k) {
        try { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0; } catch (Exception e) { return 0; }
    }

    static int i(JsonObject o, String k) { return (int) dbl(o, k); }

    static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).isJsonPrimitive() && "true".equalsIgnoreCase(o.get(k).getAsString());
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> r = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) r.add(e.getAsString());
        return r;
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k).deepCopy() : new JsonArray();
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) r.add((String) kv[n], el(kv[n + 1]));
        return r;
    }

    /** Copies the named fields that exist in src into dst. */
    static JsonObject copy(JsonObject dst, JsonObject src, String... keys) {
        for (String k : keys) if (src.has(k)) dst.add(k, src.get(k).deepCopy());
        return dst;
    }

    static double round2(double v) { return Math.round(v * 100.0) / 100.0; }

    static String now() { return fmt(new Date()); }

    static String fmt(Date t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t); }

    static String later(int minutes) { return fmt(new Date(System.currentTimeMillis() + minutes * 60000L)); }

    static int toInt(String v, int def) {
        try { return (int) Double.parseDouble(v.trim()); } catch (Exception e) { return def; }
    }

    static double toDbl(String v) {
        try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
    }

    static boolean given(String v) { return v != null && !v.isEmpty() && !"null".equalsIgnoreCase(v); }

    /** Metres between two points; -1 when either point is unknown (0,0). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) return -1;
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    /** Latitude/longitude from two parameters; a pair given the other way round is swapped back. */
    static double[] point(Map<String, String> p, String latKey, String lngKey) {
        double lat = toDbl(nz(p.get(latKey))), lng = toDbl(nz(p.get(lngKey)));
        if (Math.abs(lat) > 90 && Math.abs(lng) <= 90) return new double[] {lng, lat};
        return new double[] {lat, lng};
    }

    static String nz(String v) { return v == null ? "" : v; }

    /** A page of rows as the app's paged models: CurrentPageIndex, PageSize, TotalItemCount, TotalPageCount, listKey. */
    static JsonObject page(List<? extends JsonElement> all, int pageIndex, int pageSize, String listKey) {
        if (pageIndex < 1) pageIndex = 1;
        if (pageSize < 1) pageSize = 10;
        JsonArray rows = new JsonArray();
        for (int n = (pageIndex - 1) * pageSize; n < all.size() && n < pageIndex * pageSize; n++) rows.add(all.get(n));
        int pages = (all.size() + pageSize - 1) / pageSize;
        JsonObject r = o("CurrentPageIndex", pageIndex, "PageSize", pageSize, "TotalItemCount", all.size(), "TotalPageCount", pages);
        r.add(listKey, rows);
        return r;
    }
}

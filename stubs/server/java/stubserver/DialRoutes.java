package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * The dial market: dials (db "dials", id to dial with its categories and package), custom dial styles
 * ("dialStyles"), redemption codes ("cdkeys", code to {type, id, days, used}); per user, the dials put on a watch
 * ("dialInstalls": {dialId, mac}), bought ("dialsBought") and membership (isVip, dueTime).
 */
public final class DialRoutes {
    /** Market sections by category code. */
    static final Map<String, String> SECTIONS = Map.of("hotDialList", "7", "newsDialList", "8", "informationDialList", "6",
            "simpleDialList", "2", "cartoonDialList", "3", "colorfulDialList", "4", "bunsiessDialList", "5");

    static void register(StubServer s) {
        s.route("GET", "dial/market", r -> market(s));
        s.route("GET", "dial/type", r -> page(s, r.arg("type"), Integer.parseInt(r.arg("pageNum")), Integer.parseInt(r.arg("pageSize"))));
        s.route("GET", "dial/auth/desc", r -> desc(s, r.user(), r.arg("id"), r.arg("mac")));
        s.route("GET", "dial/auth/downloadList", r -> mine(s, r.user(), "dialInstalls"));
        s.route("GET", "dial/auth/buyList", r -> mine(s, r.user(), "dialsBought"));
        s.route("POST", "dial/auth/install", r -> install(s, r));
        s.route("GET", "dial/customize", r -> StubServer.array(s.db, "dialStyles"));
        s.route("GET", "dial/file/{id}", r -> Base64.getDecoder().decode(dials(s).getAsJsonObject(r.path.get("id")).get("file").getAsString()));
        s.route("POST", "cdkey", r -> redeem(s, r));
    }

    /** Puts a dial on the market with its package bytes; gives it an id, a download address and its size in KB (the unit the app shows as MB); returns the id. */
    public static int addDial(StubServer s, JsonObject dial, byte[] file) {
        synchronized (s) {
            int id = dials(s).size() + 1;
            dial.addProperty("id", id);
            dial.addProperty("fileUrl", s.baseUrl() + "dial/file/" + id);
            dial.addProperty("fileSize", (file.length + 1023) / 1024);
            dial.addProperty("file", Base64.getEncoder().encodeToString(file));
            if (!dial.has("downNum")) dial.addProperty("downNum", 0);
            dials(s).add(String.valueOf(id), dial);
            return id;
        }
    }

    /** A redemption code: type 1 unlocks dial id, type 2 gives days of membership. */
    public static void addCode(StubServer s, String code, int type, int id, int days) {
        JsonObject key = new JsonObject();
        key.addProperty("type", type);
        key.addProperty("id", id);
        key.addProperty("days", days);
        key.addProperty("used", false);
        synchronized (s) {
            obj(s.db, "cdkeys").add(code, key);
        }
    }

    /** A custom dial style: preview image, colour "r,g,b" and font number. */
    public static void addStyle(StubServer s, String imgUrl, String color, int font) {
        JsonObject style = new JsonObject();
        style.addProperty("imgUrl", imgUrl);
        style.addProperty("color", color);
        style.addProperty("font", font);
        synchronized (s) {
            StubServer.array(s.db, "dialStyles").add(style);
        }
    }

    static JsonObject dials(StubServer s) {
        return obj(s.db, "dials");
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    /** The dial as the app sees it (without its bytes). */
    static JsonObject view(JsonElement dial) {
        JsonObject v = dial.getAsJsonObject().deepCopy();
        v.remove("file");
        v.remove("categories");
        return v;
    }

    static JsonArray inCategory(StubServer s, String code) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : dials(s).entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            if (d.has("categories") && d.getAsJsonArray("categories").toString().contains("\"" + code + "\"")) out.add(view(d));
        }
        return out;
    }

    static JsonObject market(StubServer s) {
        JsonObject m = new JsonObject();
        SECTIONS.forEach((name, code) -> m.add(name, inCategory(s, code)));
        return m;
    }

    static JsonArray page(StubServer s, String type, int pageNum, int pageSize) {
        JsonArray all = inCategory(s, type), out = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) out.add(all.get(i));
        return out;
    }

    static boolean has(JsonObject user, String key, int dialId, String mac) {
        for (JsonElement e : StubServer.array(user, key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("dialId").getAsInt() == dialId && (mac == null || mac.equals(StubServer.str(o, "mac")))) return true;
        }
        return false;
    }

    /** One dial: isStep 1 when on the watch at mac; a bought paid dial counts as free (type 1). */
    static JsonObject desc(StubServer s, JsonObject user, String id, String mac) {
        JsonElement dial = dials(s).get(id);
        if (dial == null) throw new StubServer.Fail(10004, "no such dial");
        JsonObject v = view(dial);
        v.addProperty("isStep", has(user, "dialInstalls", v.get("id").getAsInt(), mac) ? 1 : 0);
        if (has(user, "dialsBought", v.get("id").getAsInt(), null)) v.addProperty("type", 1);
        return v;
    }

    static JsonArray mine(StubServer s, JsonObject user, String key) {
        JsonArray out = new JsonArray();
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (JsonElement e : StubServer.array(user, key)) {
            int id = e.getAsJsonObject().get("dialId").getAsInt();
            if (seen.add(id) && dials(s).has(String.valueOf(id))) out.add(view(dials(s).get(String.valueOf(id))));
        }
        return out;
    }

    /** Body {dialId, mac, ...}: the dial went onto the user's watch; counts a download. */
    static Object install(StubServer s, StubServer.Req r) {
        JsonObject user = r.user(), body = r.json();
        JsonObject dial = dials(s).getAsJsonObject(body.get("dialId").getAsString());
        if (dial == null) throw new StubServer.Fail(10004, "no such dial");
        dial.addProperty("downNum", dial.get("downNum").getAsInt() + 1);
        JsonObject rec = new JsonObject();
        rec.add("dialId", body.get("dialId"));
        rec.add("mac", body.get("mac"));
        return StubServer.add(user, "dialInstalls", rec);
    }

    /** Body {code, exchangeId, exchangeType}: a code is used once, for its own kind and dial. */
    static Object redeem(StubServer s, StubServer.Req r) {
        JsonObject user = r.user(), body = r.json();
        JsonObject key = obj(s.db, "cdkeys").getAsJsonObject(StubServer.str(body, "code"));
        if (key == null || key.get("type").getAsInt() != body.get("exchangeType").getAsInt()) throw new StubServer.Fail(10021, "This code does not exist");
        if (key.get("used").getAsBoolean()) throw new StubServer.Fail(10022, "This code has already been used");
        if (key.get("type").getAsInt() == 1 && key.get("id").getAsInt() != body.get("exchangeId").getAsInt()) {
            throw new StubServer.Fail(10023, "This code is for another watch face");
        }
        key.addProperty("used", true);
        if (key.get("type").getAsInt() == 1) {
            JsonObject rec = new JsonObject();
            rec.add("dialId", key.get("id"));
            return StubServer.add(user, "dialsBought", rec);
        }
        long now = System.currentTimeMillis() / 1000, due = user.has("dueTime") ? user.get("dueTime").getAsLong() : 0;
        user.addProperty("dueTime", Math.max(now, due) + key.get("days").getAsLong() * 86400);
        return "success";
    }
}

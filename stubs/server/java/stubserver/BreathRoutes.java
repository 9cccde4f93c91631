package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Relax catalogue: tracks ("music": id, name, cover, filePath, duration, categoryId, typeId, memberEnable, playTimes,
 * labels...), tab lists ("musicTabs": parent, name, categoryId, typeId), breathing courses ("breathTrains") and
 * background sounds ("breathSounds"), as {@link #put} stored them; per user "favorites" (track ids) and
 * "breathRecords".
 */
public final class BreathRoutes {
    static void register(StubServer s) {
        s.route("GET", "breath/music/tabs", r -> find(s, "musicTabs", o -> eq(o, "parent", r.arg("categoryId"))));
        s.route("GET", "breath/music/list", r -> page(r, find(s, "music",
                o -> (r.arg("categoryId") == null || eq(o, "categoryId", r.arg("categoryId"))) && (r.arg("typeId") == null || eq(o, "typeId", r.arg("typeId"))))));
        s.route("GET", "breath/music/recommend", r -> {
            JsonObject m = one(s, "music", r.arg("id"));
            List<JsonElement> same = find(s, "music", o -> !eq(o, "id", r.arg("id")) && eq(o, "categoryId", StubServer.str(m, "categoryId")));
            return same.subList(0, Math.min(6, same.size()));
        });
        s.route("GET", "breath/auth/music/info", r -> {
            JsonObject m = one(s, "music", r.arg("id")).deepCopy();
            m.addProperty("isFavorite", favorites(r.user()).contains(m.get("id")) ? 1 : 0);
            return m;
        });
        s.route("GET", "breath/auth/favorite/list", r -> {
            JsonArray fav = favorites(r.user());
            List<JsonElement> list = new ArrayList<>();
            for (int i = fav.size() - 1; i >= 0; i--) {
                JsonObject m = one(s, "music", fav.get(i).getAsString());
                if (r.arg("categoryId") == null || eq(m, "categoryId", r.arg("categoryId"))) list.add(m);
            }
            return page(r, list);
        });
        s.route("POST", "breath/auth/music/favorite", r -> {
            JsonObject m = one(s, "music", r.arg("id"));
            JsonArray fav = favorites(r.user());
            boolean had = fav.remove(m.get("id"));
            if (!had) fav.add(m.get("id"));
            JsonObject res = new JsonObject();
            res.addProperty("status", had ? 0 : 1);
            res.addProperty("favoritePages", StubServer.str(m, "favoritePages") == null ? "0" : StubServer.str(m, "favoritePages"));
            return res;
        });
        s.route("POST", "breath/music/playTime", r -> played(one(s, "music", r.arg("id"))));
        s.route("POST", "breath/train/playTime", r -> played(one(s, "breathTrains", r.arg("id"))));
        s.route("GET", "breath/train/list", r -> page(r, find(s, "breathTrains", o -> true)));
        s.route("GET", "breath/train/detail", r -> one(s, "breathTrains", r.arg("id")));
        s.route("GET", "breath/sound/list", r -> page(r, find(s, "breathSounds", o -> true)));
        s.route("POST", "breath/auth/train/record", r -> record(s, r));
    }

    /** Adds an item to one of the catalogue lists ("music", "musicTabs", "breathTrains", "breathSounds"). */
    public static void put(StubServer s, String list, JsonObject item) {
        synchronized (s) {
            StubServer.array(s.db, list).add(item);
        }
    }

    /** Empties the catalogue lists. */
    public static void reset(StubServer s) {
        synchronized (s) {
            for (String list : new String[]{"music", "musicTabs", "breathTrains", "breathSounds"}) s.db.remove(list);
        }
    }

    /** Body seconds, id (a course): keeps the session; answers the user's session count, seconds and course covers. */
    static Object record(StubServer s, StubServer.Req r) {
        JsonObject course = one(s, "breathTrains", r.arg("id"));
        int seconds = Integer.parseInt(r.arg("seconds"));
        if (seconds <= 0) throw new StubServer.Fail(400, "a session lasts at least a second");
        JsonObject rec = new JsonObject();
        rec.add("id", course.get("id"));
        rec.addProperty("seconds", seconds);
        rec.addProperty("time", System.currentTimeMillis() / 1000);
        JsonArray records = StubServer.array(r.user(), "breathRecords");
        records.add(rec);
        int total = 0;
        JsonArray images = new JsonArray();
        for (JsonElement e : records) {
            total += e.getAsJsonObject().get("seconds").getAsInt();
            JsonElement cover = one(s, "breathTrains", e.getAsJsonObject().get("id").getAsString()).get("cover");
            if (cover != null && !images.contains(cover)) images.add(cover);
        }
        JsonObject res = new JsonObject();
        res.addProperty("totalCount", records.size());
        res.addProperty("totalDuration", total);
        res.add("image", images);
        return res;
    }

    static String played(JsonObject item) {
        item.addProperty("playTimes", (item.has("playTimes") ? item.get("playTimes").getAsInt() : 0) + 1);
        return "success";
    }

    static JsonArray favorites(JsonObject user) {
        return StubServer.array(user, "favorites");
    }

    static boolean eq(JsonObject o, String k, String v) {
        return v != null && v.equals(StubServer.str(o, k));
    }

    static List<JsonElement> find(StubServer s, String list, Predicate<JsonObject> keep) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : StubServer.array(s.db, list)) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    static JsonObject one(StubServer s, String list, String id) {
        for (JsonElement e : find(s, list, o -> eq(o, "id", id))) return e.getAsJsonObject();
        throw new StubServer.Fail(404, "no such item");
    }

    /** Page pageNum (from 1) of pageSize items (default 20). */
    static List<JsonElement> page(StubServer.Req r, List<JsonElement> all) {
        int size = r.arg("pageSize") == null ? 20 : Integer.parseInt(r.arg("pageSize"));
        int from = Math.max(0, ((r.arg("pageNum") == null ? 1 : Integer.parseInt(r.arg("pageNum"))) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}

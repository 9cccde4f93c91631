package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Workouts: phone workouts (integration) and watch sessions (batch) kept on the user under "movements", each with
 * an id, movementType, syncId ("mac-startTime") and startTime in seconds; listed by month and read back in detail.
 */
public final class SportRoutes {
    static void register(StubServer s) {
        s.route("POST", "movement/auth/integration", SportRoutes::integration);
        s.route("POST", "movement/auth/batchBraceletDatas", SportRoutes::batch);
        s.route("POST", "movement/auth/v2/movementList", SportRoutes::list);
        s.route("POST", "movement/auth/movementDesc", SportRoutes::detail);
    }

    static Object integration(StubServer.Req r) {
        JsonObject m = r.json();
        m.addProperty("movementType", Integer.parseInt(r.arg("movementType")));
        m.addProperty("mac", "Phone");
        return keep(r.user(), m);
    }

    static Object batch(StubServer.Req r) {
        JsonObject user = r.user();
        for (JsonElement e : JsonParser.parseString(r.body).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            m.add("movementType", m.get("type"));
            keep(user, m);
        }
        return "success";
    }

    /** Adds the workout, or replaces the one with the same syncId. */
    static String keep(JsonObject user, JsonObject m) {
        String syncId = StubServer.str(m, "mac") + "-" + StubServer.str(m, "startTime");
        JsonArray all = StubServer.array(user, "movements");
        for (int i = all.size() - 1; i >= 0; i--)
            if (syncId.equals(StubServer.str(all.get(i).getAsJsonObject(), "syncId"))) all.remove(i);
        int id = user.has("movementSeq") ? user.get("movementSeq").getAsInt() + 1 : 1;
        user.addProperty("movementSeq", id);
        m.addProperty("id", id);
        m.addProperty("syncId", syncId);
        return StubServer.add(user, "movements", m);
    }

    /** Query createTime (seconds in the month), sportType (blank or 0 for all): that month's workouts, newest first. */
    static Object list(StubServer.Req r) {
        YearMonth month = month(Long.parseLong(r.arg("createTime")));
        String type = r.arg("sportType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StubServer.array(r.user(), "movements")) {
            JsonObject m = e.getAsJsonObject();
            boolean ofType = type == null || type.isEmpty() || "0".equals(type) || type.equals(StubServer.str(m, "movementType"));
            if (ofType && month.equals(month(m.get("startTime").getAsLong()))) out.add(m);
        }
        out.sort(Comparator.comparingLong((JsonObject m) -> m.get("startTime").getAsLong()).reversed());
        return out;
    }

    /** Query syncId (or id): the workout as stored. */
    static Object detail(StubServer.Req r) {
        String syncId = r.arg("syncId"), id = r.arg("id");
        for (JsonElement e : StubServer.array(r.user(), "movements")) {
            JsonObject m = e.getAsJsonObject();
            if ((syncId != null && syncId.equals(StubServer.str(m, "syncId"))) || (id != null && id.equals(StubServer.str(m, "id")))) return m;
        }
        throw new StubServer.Fail(404, "no such workout");
    }

    static YearMonth month(long seconds) {
        return YearMonth.from(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }
}

package stubserver;

import com.google.gson.JsonObject;

/**
 * Menstrual cycle: the app saves {startTime (s), cycle, severalDay} on the user under "menstruation"; the
 * forecast gives it back as {lastDate, len, intervals}, the latest period start on or before sysTime.
 */
public final class MenstrualRoutes {
    static void register(StubServer s) {
        s.route("POST", "sys/auth/save/menstruation", MenstrualRoutes::save);
        s.route("GET", "sys/auth/menstruation/forecasts", MenstrualRoutes::forecast);
    }

    static Object save(StubServer.Req r) {
        JsonObject body = r.json(), m = new JsonObject();
        int cycle = body.get("cycle").getAsInt(), days = body.get("severalDay").getAsInt();
        if (cycle < 1 || days < 1 || days > cycle) throw new StubServer.Fail(400, "invalid cycle");
        m.add("startTime", body.get("startTime"));
        m.addProperty("cycle", cycle);
        m.addProperty("severalDay", days);
        r.user().add("menstruation", m);
        return "success";
    }

    static Object forecast(StubServer.Req r) {
        JsonObject m = r.user().getAsJsonObject("menstruation");
        if (m == null) throw new StubServer.Fail(10001, "no menstrual data");
        long start = m.get("startTime").getAsLong(), cycle = m.get("cycle").getAsLong() * 86400;
        long now = r.query.containsKey("sysTime") ? Long.parseLong(r.query.get("sysTime")) : System.currentTimeMillis() / 1000;
        JsonObject out = new JsonObject();
        out.addProperty("lastDate", now > start ? start + (now - start) / cycle * cycle : start);
        out.addProperty("len", m.get("severalDay").getAsInt());
        out.addProperty("intervals", m.get("cycle").getAsInt());
        return out;
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Watch services: firmware releases per watch model ("firmware": [{bluetoothName, nextVersion, ...}]) and the
 * partner weather service's reports per place ("weather": [{lat, lon, weatherType, temp, minTemp, maxTemp}]),
 * agreement texts per app, type and language ("regulations": [{code, type, locale, text}]), and each user's
 * calendar schedules ("schedules": [ScheduleModel], times in seconds).
 */
public final class WatchRoutes {
    static void register(StubServer s) {
        s.route("POST", "sys/v2/firmware/update", r -> firmware(s, r));
        s.route("GET", "weatherapi/weather/allInfo", r -> weather(s, r));
        s.route("GET", "sys/firmware/file/{version}", r -> firmwareFile(s, r.path.get("version")));
        s.route("GET", "schedule/auth/list", r -> schedules(r.user(), Long.parseLong(r.arg("startTime")), Long.parseLong(r.arg("endTime"))));
        s.route("GET", "sys/regulations", r -> regulation(s, r.arg("code"), r.arg("type"), r.arg("locale")));
    }

    /** Publishes a firmware release for the watches of its "bluetoothName". */
    public static void addFirmware(StubServer s, JsonObject release) {
        synchronized (s) {
            StubServer.array(s.db, "firmware").add(release);
        }
    }

    /** Publishes the agreement text of an app (code = package name) for a type and language. */
    public static void putRegulation(StubServer s, JsonObject text) {
        synchronized (s) {
            StubServer.array(s.db, "regulations").add(text);
        }
    }

    /** Stores a calendar schedule of the user. */
    public static void addSchedule(StubServer s, JsonObject user, JsonObject item) {
        synchronized (s) {
            StubServer.array(user, "schedules").add(item);
        }
    }

    /** The user's schedules overlapping start..end, by start time. */
    static JsonArray schedules(JsonObject user, long start, long end) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.array(user, "schedules")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("startTime").getAsLong() < end && o.get("endTime").getAsLong() >= start) found.add(o);
        }
        found.sort(java.util.Comparator.comparingLong(o -> o.get("startTime").getAsLong()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    /** The agreement text for the app, type and language; 404 when none was published. */
    static Object regulation(StubServer s, String code, String type, String locale) {
        for (JsonElement e : StubServer.array(s.db, "regulations")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("code").getAsString().equals(code) && t.get("type").getAsString().equals(type)
                    && t.get("locale").getAsString().equals(locale)) return t.get("text").getAsString();
        }
        throw new StubServer.Fail(404, "no agreement of this type");
    }

    /** The package of a release stored with its bytes ("file", Base64), served at fileUrl. */
    static Object firmwareFile(StubServer s, String version) {
        for (JsonElement e : StubServer.array(s.db, "firmware")) {
            JsonObject f = e.getAsJsonObject();
            if (version.equals(StubServer.str(f, "nextVersion")) && f.has("file"))
                return java.util.Base64.getDecoder().decode(f.get("file").getAsString());
        }
        throw new StubServer.Fail(404, "no such firmware file");
    }

    /** Records the weather the partner service reports for a place. */
    public static void putWeather(StubServer s, JsonObject report) {
        synchronized (s) {
            StubServer.array(s.db, "weather").add(report);
        }
    }

    /** Body mac, bluetoothName, otaVersionCode, isOta: the newest release above the watch's version (any, for a watch stuck in OTA); 10008 when none. */
    static Object firmware(StubServer s, StubServer.Req r) {
        r.user();
        String model = r.arg("bluetoothName"), current = r.arg("otaVersionCode");
        boolean ota = Boolean.parseBoolean(r.arg("isOta"));
        JsonObject best = null;
        for (JsonElement e : StubServer.array(s.db, "firmware")) {
            JsonObject f = e.getAsJsonObject();
            String v = StubServer.str(f, "nextVersion");
            if (!f.get("bluetoothName").getAsString().equals(model) || !ota && compare(v, current) <= 0) continue;
            if (best == null || compare(v, StubServer.str(best, "nextVersion")) > 0) best = f;
        }
        if (best == null) throw new StubServer.Fail(10008, "already the latest firmware");
        return best;
    }

    /** Query lat, lon: the report of the nearest recorded place within one degree. */
    static Object weather(StubServer s, StubServer.Req r) {
        double lat = Double.parseDouble(r.arg("lat")), lon = Double.parseDouble(r.arg("lon"));
        JsonArray all = StubServer.array(s.db, "weather");
        JsonObject best = null;
        double bestDist = 1;
        for (JsonElement e : all) {
            JsonObject w = e.getAsJsonObject();
            double d = Math.hypot(w.get("lat").getAsDouble() - lat, w.get("lon").getAsDouble() - lon);
            if (d <= bestDist) {
                best = w;
                bestDist = d;
            }
        }
        if (best == null) throw new StubServer.Fail(404, "no weather for this place");
        return best;
    }

    /** Compares dotted version strings numerically. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }
}

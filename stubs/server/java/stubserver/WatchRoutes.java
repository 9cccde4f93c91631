package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Watch services: firmware releases per watch model ("firmware": [{bluetoothName, nextVersion, ...}]) and the
 * partner weather service's reports per place ("weather": [{lat, lon, weatherType, temp, minTemp, maxTemp}]).
 */
public final class WatchRoutes {
    static void register(StubServer s) {
        s.route("POST", "sys/v2/firmware/update", r -> firmware(s, r));
        s.route("GET", "weatherapi/weather/allInfo", r -> weather(s, r));
    }

    /** Publishes a firmware release for the watches of its "bluetoothName". */
    public static void addFirmware(StubServer s, JsonObject release) {
        synchronized (s) {
            StubServer.array(s.db, "firmware").add(release);
        }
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

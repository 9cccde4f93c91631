package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Health articles listed under the app's metric pages, by info type (db "articles"), as the content editors publish them. */
public final class HealthRoutes {
    static void register(StubServer s) {
        s.route("GET", "health/auth/getHeathInfoList", r -> list(s, r));
    }

    /** Publishes an article under an info type (e.g. "18" stress) for one language (null: every language). */
    public static void publish(StubServer s, String infoType, String locale, String title, String url) {
        JsonObject a = new JsonObject();
        a.addProperty("infoType", infoType);
        a.addProperty("locale", locale);
        a.addProperty("infoTitle", title);
        a.addProperty("infoUrl", url);
        synchronized (s) {
            StubServer.array(s.db, "articles").add(a);
            s.save();
        }
    }

    /** The signed-in user's list for query infoType in query locale. */
    static Object list(StubServer s, StubServer.Req r) {
        r.user();
        String type = r.arg("infoType"), locale = r.arg("locale");
        if (type == null) throw new StubServer.Fail(400, "infoType is required");
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.array(s.db, "articles")) {
            JsonObject a = e.getAsJsonObject();
            String l = StubServer.str(a, "locale");
            if (type.equals(StubServer.str(a, "infoType")) && (l == null || l.equals(locale))) out.add(a);
        }
        return out;
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Koran texts and recitations: "koran" ({suraId: [{verse, content, translation, duration}]}) and "koranAudio"
 * ({file name: base64 bytes}), as {@link #putVerse} and {@link #putAudio} stored them. Recitations are served on the
 * audio host's path ("quranicaudio_mp3/NNN.mp3").
 */
public final class ReligionRoutes {
    static void register(StubServer s) {
        s.route("GET", "religion/koran/content", r -> {
            JsonArray verses = sura(s, r.arg("suraId"));
            int size = Integer.parseInt(r.arg("pageSize")), from = (Integer.parseInt(r.arg("pageNum")) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, verses.size()); i++) list.add(verses.get(i));
            JsonObject page = new JsonObject();
            page.addProperty("total", verses.size());
            page.add("list", list);
            return page;
        });
        s.route("GET", "religion/koran/share", r -> {
            sura(s, r.arg("suraId"));
            return s.baseUrl() + "koran/" + r.arg("suraId");
        });
        s.route("GET", "quranicaudio_mp3/{file}", r -> {
            JsonObject audio = obj(s.db, "koranAudio");
            if (!audio.has(r.path.get("file"))) throw new StubServer.Fail(404, "no such recitation");
            return Base64.getDecoder().decode(audio.get(r.path.get("file")).getAsString());
        });
    }

    private static JsonArray sura(StubServer s, String id) {
        JsonObject koran = obj(s.db, "koran");
        if (id == null || !koran.has(id)) throw new StubServer.Fail(404, "no such sura");
        return koran.getAsJsonArray(id);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    /** Appends a verse to sura suraId. */
    public static synchronized void putVerse(StubServer s, int suraId, int verse, String content, String translation, int duration) {
        JsonObject v = new JsonObject();
        v.addProperty("verse", verse);
        v.addProperty("content", content);
        v.addProperty("translation", translation);
        v.addProperty("duration", duration);
        StubServer.array(obj(s.db, "koran"), String.valueOf(suraId)).add(v);
    }

    /** Stores the recitation file (e.g. "001.mp3"). */
    public static synchronized void putAudio(StubServer s, String file, byte[] bytes) {
        obj(s.db, "koranAudio").addProperty(file, Base64.getEncoder().encodeToString(bytes));
    }
}

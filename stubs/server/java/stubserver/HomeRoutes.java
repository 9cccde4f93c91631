package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app's start and home: the token check, the home menu bar (db "homeMenus": [menu], each with an optional
 * "platform") and the health news (db "news": {channel: [item, newest first]}, pages of 10 from page 0).
 */
public final class HomeRoutes {
    static final int NEWS_PAGE = 10;

    static void register(StubServer s) {
        s.route("GET", "user/checkToken", r -> { r.user(); return "success"; });
        s.route("GET", "homePage/pageMenu/getMenuBarList", r -> menus(s, r.arg("platform")));
        s.route("GET", "news/title", r -> titles(s));
        s.route("GET", "news/list", r -> newsPage(s, r.arg("channel"), Integer.parseInt(r.arg("page"))));
    }

    /** Publishes a home menu entry (the operator's content). */
    public static synchronized void addMenu(StubServer s, JsonObject menu) {
        StubServer.array(s.db, "homeMenus").add(menu);
    }

    /** Publishes a news item on top of its channel, creating the channel. */
    public static synchronized void addNews(StubServer s, String channel, JsonObject item) {
        if (!news(s).has(channel)) news(s).add(channel, new JsonArray());
        JsonArray list = new JsonArray();
        list.add(item);
        list.addAll(news(s).getAsJsonArray(channel));
        news(s).add(channel, list);
    }

    static JsonArray titles(StubServer s) {
        JsonArray list = new JsonArray();
        news(s).keySet().forEach(list::add);
        return list;
    }

    static JsonObject news(StubServer s) {
        if (!s.db.has("news")) s.db.add("news", new JsonObject());
        return s.db.getAsJsonObject("news");
    }

    static JsonArray menus(StubServer s, String platform) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.array(s.db, "homeMenus")) {
            String p = StubServer.str(e.getAsJsonObject(), "platform");
            if (p == null || p.equals(platform)) list.add(e);
        }
        return list;
    }

    static JsonArray newsPage(StubServer s, String channel, int page) {
        if (!news(s).has(channel)) throw new StubServer.Fail(404, "no such channel");
        JsonArray all = news(s).getAsJsonArray(channel), list = new JsonArray();
        for (int i = page * NEWS_PAGE; i >= 0 && i < Math.min(all.size(), (page + 1) * NEWS_PAGE); i++) list.add(all.get(i));
        return list;
    }
}

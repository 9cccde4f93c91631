package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The step ranking: users upload each day's steps (user "steps": {dayNo: steps}); today's ranking orders them by
 * steps. Likes of a day are kept in db "praise:<dayNo>": {uid: [uids who liked]}.
 */
public final class RankRoutes {
    static final int PAGE = 20;

    static void register(StubServer s) {
        s.route("POST", "ranking/v2/saveStep", RankRoutes::saveStep);
        s.route("GET", "ranking/v2/global", r -> global(s, r));
        s.route("PUT", "ranking/v2/praise", r -> praise(s, r));
        s.route("GET", "sys/code/download", r -> downloadUrl(s));
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Body {userId, stepNum, dayNo}: the signed-in user's steps of that day; a day's count only grows. */
    static Object saveStep(StubServer.Req r) {
        JsonObject user = r.user(), body = r.json();
        if (!StubServer.uid(user).equals(StubServer.str(body, "userId"))) throw new StubServer.Fail(403, "not your steps");
        String day = StubServer.str(body, "dayNo");
        if (day == null || !day.matches("\\d{8}")) throw new StubServer.Fail(400, "dayNo must be yyyyMMdd");
        if (!user.has("steps")) user.add("steps", new JsonObject());
        JsonObject steps = user.getAsJsonObject("steps");
        int n = body.get("stepNum").getAsInt(), old = steps.has(day) ? steps.get(day).getAsInt() : 0;
        steps.addProperty(day, Math.max(n, old));
        return "success";
    }

    /** Query page (1-based): today's ranking page of 20, and the user's own entry (rank -1 without steps today). */
    static Object global(StubServer s, StubServer.Req r) {
        JsonObject me = r.user(), likes = likes(s);
        String day = today();
        List<JsonObject> ranked = new ArrayList<>();
        for (var e : s.users().entrySet()) if (steps(e.getValue().getAsJsonObject(), day) > 0) ranked.add(e.getValue().getAsJsonObject());
        ranked.sort(Comparator.comparingInt((JsonObject u) -> -steps(u, day)).thenComparing(u -> u.get("uid").getAsInt()));
        int page = Integer.parseInt(r.arg("page"));
        JsonArray list = new JsonArray(), mine = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < Math.min(page * PAGE, ranked.size()); i++)
            list.add(entry(ranked.get(i), i + 1, day, likes, me));
        mine.add(entry(me, ranked.contains(me) ? ranked.indexOf(me) + 1 : -1, day, likes, me));
        JsonObject data = new JsonObject();
        data.add("globalRanking", list);
        data.add("myRanking", mine);
        return data;
    }

    static JsonObject entry(JsonObject u, int rank, String day, JsonObject likes, JsonObject me) {
        JsonObject o = new JsonObject();
        String uid = StubServer.uid(u);
        JsonArray by = likes.has(uid) ? likes.getAsJsonArray(uid) : new JsonArray();
        o.addProperty("userId", u.get("uid").getAsInt());
        o.addProperty("nickName", StubServer.str(u, "nickname"));
        o.addProperty("avatar", StubServer.str(u, "avatar"));
        o.addProperty("area", StubServer.str(u, "area"));
        o.addProperty("rankingNumber", rank);
        o.addProperty("stepCount", steps(u, day));
        o.addProperty("praiseCount", by.size());
        o.addProperty("isPraise", by.contains(me.get("uid").getAsJsonPrimitive()) ? 1 : 0);
        o.addProperty("isMember", u.has("isVip") ? u.get("isVip").getAsInt() : 0);
        return o;
    }

    /** Body {operate: "1" like or "0" withdraw, userId}: the signed-in user's like of that user today. */
    static Object praise(StubServer s, StubServer.Req r) {
        JsonObject me = r.user(), likes = likes(s);
        String target = r.arg("userId"), operate = r.arg("operate");
        if (target == null || s.user(target) == null) throw new StubServer.Fail(404, "no such user");
        JsonArray by = StubServer.array(likes, target);
        JsonElement uid = me.get("uid");
        if ("1".equals(operate) && !by.contains(uid)) by.add(uid);
        else if ("0".equals(operate)) by.remove(uid);
        else if (!"1".equals(operate)) throw new StubServer.Fail(400, "operate must be 1 or 0");
        return "success";
    }

    static JsonObject likes(StubServer s) {
        String key = "praise:" + today();
        if (!s.db.has(key)) s.db.add(key, new JsonObject());
        return s.db.getAsJsonObject(key);
    }

    static int steps(JsonObject u, String day) {
        return u.has("steps") && u.getAsJsonObject("steps").has(day) ? u.getAsJsonObject("steps").get(day).getAsInt() : 0;
    }

    /** The page where the app is downloaded (the server's setting "downloadUrl"). */
    static Object downloadUrl(StubServer s) {
        if (!s.db.has("downloadUrl")) s.db.addProperty("downloadUrl", "https://app.example/download");
        return s.db.get("downloadUrl");
    }
}

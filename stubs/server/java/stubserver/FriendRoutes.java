package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Family members ("fh/..." on the partner host and the main API's friends home). On each user: "requests" (requests
 * waiting for their answer: {userId, nickname, avatar, status 0, dataFunctionIds}), "sent" ({uid: {remark, shareIds}}
 * of their own requests), "members" ({userId, remark, shareIds, addTime}: their name for the member and what the member
 * may see of them), "location" ({lat, lon, address, time s}) and "health" ({yyyyMMdd: today's summary}).
 */
public final class FriendRoutes {
    /** Every item a user may share: steps, heart rate, blood oxygen, blood pressure, sleep, glucose, fatigue, breath, location. */
    public static final String ALL_IDS = "27,5,4,3,7,64,48,66,67";

    static void register(StubServer s) {
        s.route("GET", "relativesFriends/home", r -> home(s, r.user()));
        s.route("GET", "fh/member/find", r -> find(s, r.user(), r.arg("key")));
        s.route("GET", "fh/member/manage", r -> manage(s, r.user()));
        s.route("GET", "fh/member/handleNumber", r -> StubServer.array(r.user(), "requests").size());
        s.route("POST", "fh/member/add", r -> add(s, r.user(), r));
        s.route("POST", "fh/member/verify", r -> verify(s, r.user(), r.arg("userId"), r.arg("state")));
        s.route("POST", "fh/member/edit", r -> edit(r.user(), r));
        s.route("POST", "fh/member/delete", r -> delete(s, r.user(), r.arg("userId")));
        s.route("GET", "fh/location/timestamp", r -> stamps(s, r.user(), r.arg("userIds")));
        s.route("GET", "fh/health/detail", r -> detail(s, r.user(), r.arg("id"), r.arg("dayNo")));
        s.route("GET", "guard/auth/warning/history", r -> history(r.user(), r.arg("page")));
        s.route("POST", "guard/auth/open", r -> guard(r.user(), 1));
        s.route("POST", "guard/auth/close", r -> guard(r.user(), 0));
        s.route("GET", "guard/total", r -> total(s));
        s.route("GET", "guard/auth/info", r -> guardInfo(r.user()));
        s.route("GET", "guard/package", r -> guardPackage(s));
        s.route("POST", "guard/auth/contact", r -> {
            r.user().addProperty("contactNumber", r.arg("contactNumber"));
            return "success";
        });
    }

    /** Free alerts every user gets. */
    static final int FREE_ALERTS = 3;

    /** Turns the user's guardian service on (1, from now) or off (0). */
    static String guard(JsonObject me, int state) {
        me.addProperty("guardState", state);
        if (state == 1) me.addProperty("guardSince", System.currentTimeMillis() / 1000);
        return "success";
    }

    /** The user's service: state, alerts used and left (free ones first, then bought), days since opened, contact. */
    static JsonObject guardInfo(JsonObject me) {
        int used = StubServer.array(me, "warnings").size(), bought = me.has("guardBought") ? me.get("guardBought").getAsInt() : 0;
        int usedFree = Math.min(used, FREE_ALERTS), usedBuy = used - usedFree;
        JsonObject o = new JsonObject();
        o.addProperty("state", me.has("guardState") ? me.get("guardState").getAsInt() : 0);
        o.addProperty("usedFreeTimes", usedFree);
        o.addProperty("leftFreeTimes", FREE_ALERTS - usedFree);
        o.addProperty("usedBuyTimes", usedBuy);
        o.addProperty("userBuyTimes", bought);
        o.addProperty("leftBuyTimes", Math.max(0, bought - usedBuy));
        o.addProperty("days", me.has("guardSince") ? (System.currentTimeMillis() / 1000 - me.get("guardSince").getAsLong()) / 86400 + 1 : 0);
        o.addProperty("contactNumber", StubServer.str(me, "contactNumber"));
        return o;
    }

    /** The alert package on sale (the server's catalogue, kept in the store). */
    static synchronized JsonElement guardPackage(StubServer s) {
        if (!s.db.has("guardPackage")) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 1);
            p.addProperty("name", "Guardian 30");
            p.addProperty("times", 30);
            p.addProperty("price", "9.90");
            s.db.add("guardPackage", p);
        }
        return s.db.get("guardPackage");
    }

    /** The users with the guardian service on, and all alerts sent. */
    static JsonObject total(StubServer s) {
        int homes = 0, times = 0;
        for (var e : s.users().entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (u.has("guardState") && u.get("guardState").getAsInt() == 1) homes++;
            times += StubServer.array(u, "warnings").size();
        }
        JsonObject o = new JsonObject();
        o.addProperty("guardHomes", String.valueOf(homes));
        o.addProperty("guardTimes", String.valueOf(times));
        return o;
    }

    /** Query page (from 1): 20 of the guardian alerts the user sent (stored by guard/auth/warning/send), newest first. */
    static List<JsonObject> history(JsonObject me, String page) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : StubServer.array(me, "warnings")) {
            JsonObject w = e.getAsJsonObject(), h = new JsonObject();
            h.add("hearthType", w.get("type"));
            h.add("warnType", w.get("warnType"));
            h.add("warnTime", w.get("warnTime"));
            h.add("warnValue", w.get("warnValue"));
            all.add(h);
        }
        all.sort((a, b) -> Long.compare(b.get("warnTime").getAsLong(), a.get("warnTime").getAsLong()));
        int from = (Math.max(1, page == null ? 1 : Integer.parseInt(page)) - 1) * 20;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + 20));
    }

    /** Stores a user's last location, as their phone reports it (time in seconds). */
    public static synchronized void setLocation(StubServer s, String uid, double lat, double lon, String address, long time) {
        JsonObject loc = new JsonObject();
        loc.addProperty("lat", lat);
        loc.addProperty("lon", lon);
        loc.addProperty("address", address);
        loc.addProperty("time", time);
        s.user(uid).add("location", loc);
    }

    /** Stores a user's health summary of the day yyyyMMdd (fields of the app's HealthUserCalculateDataBean). */
    public static synchronized void setHealth(StubServer s, String uid, String day, JsonObject summary) {
        JsonObject health = s.user(uid).has("health") ? s.user(uid).getAsJsonObject("health") : new JsonObject();
        health.add(day, summary);
        s.user(uid).add("health", health);
    }

    static JsonObject entry(JsonObject user, String uid) {
        for (JsonElement e : StubServer.array(user, "members"))
            if (uid.equals(StubServer.str(e.getAsJsonObject(), "userId"))) return e.getAsJsonObject();
        return null;
    }

    static JsonObject member(StubServer s, JsonObject me, String uid) {
        if (uid == null || entry(me, uid) == null || s.user(uid) == null) throw new StubServer.Fail(10020, "not your member");
        return s.user(uid);
    }

    /** Me first, then my members: name (mine for them), avatar, what they share with me, when added and last located. */
    static JsonObject home(StubServer s, JsonObject me) {
        JsonArray infos = new JsonArray();
        infos.add(info(me, StubServer.str(me, "nickname"), ALL_IDS, 0));
        for (JsonElement e : StubServer.array(me, "members")) {
            JsonObject m = e.getAsJsonObject(), other = s.user(StubServer.str(m, "userId"));
            if (other == null) continue;
            JsonObject back = entry(other, StubServer.uid(me));
            infos.add(info(other, StubServer.str(m, "remark"), back == null ? "" : StubServer.str(back, "shareIds"), m.get("addTime").getAsLong()));
        }
        JsonObject home = new JsonObject();
        home.add("userInfos", infos);
        return home;
    }

    static JsonObject info(JsonObject user, String name, String ids, long addTime) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("uid").getAsLong());
        o.addProperty("userName", name != null ? name : StubServer.str(user, "nickname"));
        o.addProperty("userAvatar", StubServer.str(user, "avatar"));
        o.addProperty("dataFunctionIds", ids);
        o.addProperty("addTimestamp", addTime);
        if (user.has("location")) o.add("locationTimestamp", user.getAsJsonObject("location").get("time"));
        return o;
    }

    /** A user by ID or phone: status 1 my member, 0 requested by me, 2 can be added. */
    static JsonObject find(StubServer s, JsonObject me, String key) {
        JsonObject u = key == null ? null : LoginRoutes.find(s, x -> key.equals(StubServer.uid(x)) || key.equals(StubServer.str(x, "phone")));
        if (u == null) throw new StubServer.Fail(10021, "no user with this ID or phone");
        if (u == me) throw new StubServer.Fail(10022, "you cannot add yourself");
        boolean sent = me.has("sent") && me.getAsJsonObject("sent").has(StubServer.uid(u));
        return model(u, StubServer.str(u, "nickname"), null, entry(me, StubServer.uid(u)) != null ? 1 : sent ? 0 : 2);
    }

    static JsonObject model(JsonObject user, String name, String ids, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("uid").getAsLong());
        o.addProperty("nickname", name);
        o.addProperty("avatar", StubServer.str(user, "avatar"));
        o.addProperty("status", status);
        o.addProperty("dataFunctionIds", ids);
        return o;
    }

    static JsonObject manage(StubServer s, JsonObject me) {
        JsonArray done = new JsonArray();
        for (JsonElement e : StubServer.array(me, "members")) {
            JsonObject m = e.getAsJsonObject(), other = s.user(StubServer.str(m, "userId"));
            if (other != null) done.add(model(other, StubServer.str(m, "remark"), StubServer.str(m, "shareIds"), 1));
        }
        JsonObject o = new JsonObject();
        o.add("pendingMember", StubServer.array(me, "requests"));
        o.add("completedMember", done);
        return o;
    }

    /** Body userId, nickname (my name for them), dataFunctionIds (what they may see of me): a request they answer. */
    static String add(StubServer s, JsonObject me, StubServer.Req r) {
        String uid = r.arg("userId"), mine = StubServer.uid(me);
        JsonObject other = uid == null ? null : s.user(uid);
        if (other == null || other == me) throw new StubServer.Fail(10021, "no user with this ID or phone");
        if (entry(me, uid) != null) throw new StubServer.Fail(10023, "already your member");
        StubServer.array(other, "requests").remove(request(other, mine));
        StubServer.add(other, "requests", model(me, StubServer.str(me, "nickname"), null, 0));
        JsonObject grant = new JsonObject();
        grant.addProperty("remark", r.arg("nickname"));
        grant.addProperty("shareIds", r.arg("dataFunctionIds"));
        if (!me.has("sent")) me.add("sent", new JsonObject());
        me.getAsJsonObject("sent").add(uid, grant);
        return "success";
    }

    static JsonElement request(JsonObject user, String from) {
        for (JsonElement e : StubServer.array(user, "requests"))
            if (from.equals(StubServer.str(e.getAsJsonObject(), "userId"))) return e;
        return null;
    }

    /** Body userId (who asked), state 0 agree or 1 refuse. Agreeing makes each a member of the other. */
    static String verify(StubServer s, JsonObject me, String uid, String state) {
        JsonElement req = uid == null ? null : request(me, uid);
        if (req == null) throw new StubServer.Fail(10024, "no request from this user");
        StubServer.array(me, "requests").remove(req);
        JsonObject other = s.user(uid);
        JsonObject grant = other.has("sent") ? (JsonObject) other.getAsJsonObject("sent").remove(StubServer.uid(me)) : null;
        if (!"0".equals(state)) return "success";
        long now = System.currentTimeMillis() / 1000;
        StubServer.add(me, "members", link(uid, StubServer.str(other, "nickname"), "", now));
        StubServer.add(other, "members", link(StubServer.uid(me), grant == null ? null : StubServer.str(grant, "remark"),
                grant == null ? "" : StubServer.str(grant, "shareIds"), now));
        return "success";
    }

    static JsonObject link(String uid, String remark, String shareIds, long addTime) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", uid);
        m.addProperty("remark", remark);
        m.addProperty("shareIds", shareIds);
        m.addProperty("addTime", addTime);
        return m;
    }

    /** Body userId, nickname, dataFunctionIds: my name for the member and what they may see of me. */
    static String edit(JsonObject me, StubServer.Req r) {
        JsonObject m = entry(me, String.valueOf(r.arg("userId")));
        if (m == null) throw new StubServer.Fail(10020, "not your member");
        if (r.arg("nickname") != null) m.addProperty("remark", r.arg("nickname"));
        if (r.arg("dataFunctionIds") != null) m.addProperty("shareIds", r.arg("dataFunctionIds"));
        return "success";
    }

    /** Body userId: ends the membership on both sides. */
    static String delete(StubServer s, JsonObject me, String uid) {
        JsonObject other = member(s, me, uid);
        StubServer.array(me, "members").remove(entry(me, uid));
        StubServer.array(other, "members").remove(entry(other, StubServer.uid(me)));
        return "success";
    }

    /** Query userIds "1,2": each member's last location time (s). */
    static JsonObject stamps(StubServer s, JsonObject me, String ids) {
        JsonObject o = new JsonObject();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            id = id.trim();
            if (entry(me, id) == null || s.user(id) == null || !s.user(id).has("location")) continue;
            o.add(id, s.user(id).getAsJsonObject("location").get("time"));
        }
        return o;
    }

    /** Query id (empty: me), dayNo: that user's location, what they share with me, and their health of the day. */
    static JsonObject detail(StubServer s, JsonObject me, String id, String day) {
        boolean self = id == null || id.isEmpty();
        JsonObject user = self ? me : member(s, me, id);
        String ids = self ? ALL_IDS : StubServer.str(entry(user, StubServer.uid(me)), "shareIds");
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("uid").getAsLong());
        o.addProperty("dataFunctionIds", ids);
        List<String> granted = new ArrayList<>(List.of(String.valueOf(ids).split(",")));
        if (user.has("location") && (self || granted.contains("67"))) {
            JsonObject loc = user.getAsJsonObject("location"), vo = new JsonObject();
            vo.addProperty("locationData", loc.get("lat").getAsString() + "," + loc.get("lon").getAsString());
            vo.addProperty("address", StubServer.str(loc, "address"));
            vo.add("locationTimestamp", loc.get("time"));
            o.add("locationVo", vo);
        }
        if (user.has("health") && user.getAsJsonObject("health").has(String.valueOf(day)))
            o.add("userRecentlyInfoVo", user.getAsJsonObject("health").get(day));
        return o;
    }
}

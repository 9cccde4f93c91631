package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Points check-in, membership state, payment orders and operation guides. A user's "integral", "signCount",
 * "appTime" (last check-in, s), "isVip", "dueTime" (s), "payOrders" ({relationName, payPrice, createTime s,
 * payResult, orderType}); guides in db "guides" ({name, type}).
 */
public final class UserCenterRoutes {
    /** Points a daily check-in earns. */
    static final int SIGN_POINTS = 5;

    static void register(StubServer s) {
        s.route("POST", "vip/integral/integralSgin", UserCenterRoutes::sign);
        s.route("POST", "vip/integral/getUserIntegralInfo", r -> integralInfo(r.user()));
        s.route("POST", "vip/members/getMembersUserInfo", r -> member(r.user()));
        s.route("GET", "payOrder/getMyPayOrderList", UserCenterRoutes::orders);
        s.route("GET", "cdkey/list/help", r -> StubServer.array(s.db, "guides"));
    }

    /** Adds a guide (type 1: dials, 2: membership) to the help list. */
    public static synchronized void addGuide(StubServer s, String name, int type) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("type", type);
        StubServer.array(s.db, "guides").add(g);
    }

    static int num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    /** Once per calendar day: adds the check-in points and answers them. */
    static Object sign(StubServer.Req r) {
        JsonObject user = r.user();
        long now = System.currentTimeMillis() / 1000;
        ZoneId zone = ZoneId.systemDefault();
        if (user.has("appTime") && LocalDate.ofInstant(Instant.ofEpochSecond(num(user, "appTime")), zone).equals(LocalDate.now(zone)))
            throw new StubServer.Fail(400, "already checked in today");
        user.addProperty("integral", num(user, "integral") + SIGN_POINTS);
        user.addProperty("signCount", num(user, "signCount") + 1);
        user.addProperty("appTime", now);
        return SIGN_POINTS;
    }

    static Object integralInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("integralScore", num(user, "integral"));
        info.addProperty("signCount", num(user, "signCount"));
        info.addProperty("appTime", num(user, "appTime"));
        return info;
    }

    /** The user's membership: isVip, dueTime (s), descInfo. */
    static Object member(JsonObject user) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"isVip", "dueTime", "descInfo"}) if (user.has(k)) m.add(k, user.get(k));
        return m;
    }

    /** Query orderType (0: all), pageNum, pageSize: the user's orders of that type, newest first. */
    static Object orders(StubServer.Req r) {
        int type = Integer.parseInt(r.arg("orderType"));
        JsonArray list = new JsonArray();
        for (JsonElement e : MineRoutes.reversed(StubServer.array(r.user(), "payOrders")))
            if (type == 0 || num(e.getAsJsonObject(), "orderType") == type) list.add(e);
        JsonObject data = new JsonObject();
        data.add("list", MineRoutes.page(list, r.arg("pageNum"), r.arg("pageSize")));
        return data;
    }
}

package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.function.Predicate;

/** Sign-in endpoints: e-mail (or phone) with a password, another platform's account, and the user's watches. */
final class LoginRoutes {
    static void register(StubServer s) {
        s.route("POST", "user/login", r -> login(s, r));
        s.route("POST", "user/platformLogin", r -> platformLogin(s, r));
        s.route("GET", "device/auth/userDeviceList", r -> StubServer.array(r.user(), "devices"));
    }

    /** Body {account, pwd}: the account whose e-mail or phone is account, when pwd matches its pwdHash; with a new session. */
    static Object login(StubServer s, Req r) throws Exception {
        String account = String.valueOf(r.arg("account"));
        JsonObject user = find(s, u -> account.equalsIgnoreCase(StubServer.str(u, "email")) || account.equals(StubServer.str(u, "phone")));
        if (user == null) throw new Fail(10007, "no account with this address");
        if (!StubServer.sha256(String.valueOf(r.arg("pwd"))).equals(StubServer.str(user, "pwdHash"))) throw new Fail(10008, "the password is wrong");
        return session(s, user);
    }

    /** Body {avatar, nickname, openId, platform, ts}: the account of that platform's id, made on its first sign-in; with a new session. */
    static Object platformLogin(StubServer s, Req r) {
        String openId = r.arg("openId"), platform = r.arg("platform");
        if (openId == null || openId.isEmpty() || platform == null) throw new Fail(400, "no platform account");
        JsonObject user = find(s, u -> openId.equals(StubServer.str(u, "openId")) && platform.equals(StubServer.str(u, "platform")));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("openId", openId);
            user.addProperty("platform", Integer.parseInt(platform));
            user.addProperty("nickname", r.arg("nickname"));
            user.addProperty("avatar", r.arg("avatar"));
        }
        return session(s, user);
    }

    /** A new session for the user: the user with its "token", less its password hash. */
    static JsonObject session(StubServer s, JsonObject user) {
        s.createSession(user);
        JsonObject answer = user.deepCopy();
        answer.remove("pwdHash");
        return answer;
    }

    static JsonObject find(StubServer s, Predicate<JsonObject> test) {
        return s.users().entrySet().stream().map(e -> e.getValue().getAsJsonObject()).filter(test).findFirst().orElse(null);
    }
}

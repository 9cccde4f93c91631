package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Map;

/** Registration with an e-mail code, password resets and the country list. */
final class RegisterRoutes {
    /** The code the app sends for a guest (tourist) account, which no address receives. */
    static final String GUEST_CODE = "150706";

    private RegisterRoutes() {}

    static void register(StubServer s) {
        s.route("POST", "user/register2", r -> register2(s, r));
        s.route("POST", "user/rePassword", r -> setPassword(s, r.arg("account"), r.arg("pwd"), r.arg("code")));
        s.route("POST", "user/setPassword", r -> setPassword(s, r.arg("phone"), r.arg("password"), r.arg("code")));
        s.route("GET", "user/country", r -> countries(s));
    }

    /**
     * Body {account, code, pwd, ts, areaId}: creates the account of an e-mail with the code sent to it (or a guest
     * account, loginType 1, for {@link #GUEST_CODE}) and answers it with a new session token. 10005 when the address has an account.
     */
    static Object register2(StubServer s, StubServer.Req r) throws Exception {
        String account = r.arg("account"), code = r.arg("code"), pwd = r.arg("pwd");
        boolean guest = GUEST_CODE.equals(code);
        if (account == null || account.isBlank()) throw new StubServer.Fail(400, "no account");
        if (owner(s, account) != null) throw new StubServer.Fail(10005, "this address is used by another account");
        if (!guest) {
            checkPassword(pwd);
            s.checkCode("code:" + account, code);
            s.waiting.remove("code:" + account);
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", account);
        user.addProperty("pwdHash", StubServer.sha256(pwd == null ? "" : pwd));
        if (guest) user.addProperty("loginType", 1);
        JsonObject area = area(s, r.arg("areaId"));
        if (area != null) {
            user.addProperty("areaId", area.get("areaId").getAsInt());
            user.addProperty("areaCname", area.get("locale").getAsString());
        }
        s.createSession(user);
        JsonObject answer = user.deepCopy();
        answer.remove("pwdHash");
        return answer;
    }

    /** Sets the password of the account at address, proven by the code sent there; ends its sessions. */
    static Object setPassword(StubServer s, String address, String pwd, String code) throws Exception {
        JsonObject user = owner(s, address);
        if (user == null) throw new StubServer.Fail(10007, "no account uses this address");
        checkPassword(pwd);
        s.checkCode("code:" + address, code);
        s.waiting.remove("code:" + address);
        user.addProperty("pwdHash", StubServer.sha256(pwd));
        s.endSessions(user);
        return "success";
    }

    static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 8 || pwd.length() > 16) throw new StubServer.Fail(400, "the password needs 8 to 16 characters");
    }

    /** The account whose e-mail or phone is address (case of an e-mail ignored), else null. */
    static JsonObject owner(StubServer s, String address) {
        if (address == null) return null;
        for (Map.Entry<String, com.google.gson.JsonElement> e : s.users().entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (address.equalsIgnoreCase(StubServer.str(u, "email")) || address.equals(StubServer.str(u, "phone"))) return u;
        }
        return null;
    }

    static JsonObject area(StubServer s, String areaId) {
        for (var e : countries(s)) if (e.getAsJsonObject().get("areaId").getAsString().equals(areaId)) return e.getAsJsonObject();
        return null;
    }

    /**
     * The server's countries and regions {areaId, locale (English name), groupName (its index letter), code (ISO)},
     * made from the ISO list and stored on first use.
     */
    static JsonArray countries(StubServer s) {
        if (!s.db.has("countries")) {
            JsonArray list = new JsonArray();
            String[] codes = Locale.getISOCountries();
            for (int i = 0; i < codes.length; i++) {
                String name = new Locale("", codes[i]).getDisplayCountry(Locale.ENGLISH);
                JsonObject c = new JsonObject();
                c.addProperty("areaId", i + 1);
                c.addProperty("locale", name);
                c.addProperty("groupName", Normalizer.normalize(name, Normalizer.Form.NFD).substring(0, 1).toUpperCase(Locale.ROOT));
                c.addProperty("code", codes[i]);
                list.add(c);
            }
            s.db.add("countries", list);
            s.save();
        }
        return s.db.getAsJsonArray("countries");
    }
}

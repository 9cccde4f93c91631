// A stand-in for the app's backend, which can't be had: answers the endpoints the app calls with data it stores.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * The app's backend on a loopback port. Every answer is the envelope {"code":200,"msg":"success","data":...};
 * errors carry the app's codes (401: no valid "token" header). The store is JSON, kept in the file named by
 * the system property {@code stub.data} when set. Each request line is printed to stdout.
 */
public class StubServer {
    /** One request as a handler sees it. */
    public final class Req {
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        String body;
        String token;

        /** The user of the request's token; fails with 401 when there is none. */
        public JsonObject user() {
            JsonElement uid = token == null ? null : sessions().get(token);
            if (uid == null || !users().has(uid.getAsString())) throw new Fail(401, "token invalid");
            return users().getAsJsonObject(uid.getAsString());
        }

        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        /** A query parameter, else a field of the JSON body, else null. */
        public String arg(String k) {
            if (query.containsKey(k)) return query.get(k);
            return body == null || body.isBlank() ? null : str(json(), k);
        }
    }

    /** An error answer with one of the app's codes. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    record Route(String method, String[] parts, Handler handler) {}

    static final Gson GSON = new Gson();
    static final SecureRandom RND = new SecureRandom();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** A code or captcha waiting to be used, until a time in ms. */
    record Pending(String value, long until) {}

    /** In memory only: "captcha:<phone or token>", "code:<address>", "logout:<address>", "verified:<uid>". */
    final Map<String, Pending> waiting = new HashMap<>();
    final List<Route> routes = new ArrayList<>();
    final Path file = System.getProperty("stub.data") == null ? null : Path.of(System.getProperty("stub.data"));
    /** {"users":{uid:user}, "sessions":{token:uid}, "events":[event]}. */
    JsonObject db = new JsonObject();
    HttpServer http;

    private StubServer() {
        route("GET", "user/auth/personal/allInfo", Req::user);
        route("POST", "user/v2/auth/personal/userAllInfoUpdate", this::userAllInfoUpdate);
        route("GET", "user/captcha", this::captcha);
        route("POST", "user/sendCode", r -> sendCode(r.arg("account"), "code"));
        route("POST", "user/verifyCode", this::verifyCode);
        route("POST", "user/auth/phone/verify", this::verifyPhone);
        route("POST", "user/auth/phone/modify", this::modifyPhone);
        route("POST", "user/auth/updatePwd", this::updatePwd);
        route("POST", "user/auth/logout/sendCode", this::logoutSendCode);
        route("POST", "user/auth/logout", this::logout);
        route("GET", "device/bluetoothNames", r -> bluetoothNames());
        route("POST", "vip/integral/saveBatchIntegralRecord", this::saveIntegralRecords);
        route("POST", "guard/auth/warning/send", r -> add(r.user(), "warnings", r.json()));
        route("POST", "appdata/save", r -> { array(db, "events").addAll(JsonParser.parseString(r.body).getAsJsonArray()); return "success"; });
        ProfileRoutes.register(this);
        RegisterRoutes.register(this);
        LoginRoutes.register(this);
        MineRoutes.register(this);
        RankRoutes.register(this);
        FriendRoutes.register(this);
        BreathRoutes.register(this);
        DialRoutes.register(this);
        HealthRoutes.register(this);
        SportRoutes.register(this);
        WatchRoutes.register(this);
        MenstrualRoutes.register(this);
        CourseRoutes.register(this);
        ReligionRoutes.register(this);
        UserCenterRoutes.register(this);
        HomeRoutes.register(this);
    }

    /** Points of each integral task by id (3, 9: sharing; 7: daily steps); other tasks earn 5. */
    static final Map<String, Integer> TASK_POINTS = Map.of("3", 5, "7", 10, "9", 5);

    /**
     * Body [{taskId, value, count, appTime}]: keeps each record on the user under "integralRecords" and adds the
     * task's points to "integral"; a task already recorded today is skipped.
     */
    Object saveIntegralRecords(Req r) {
        JsonObject user = r.user();
        String today = java.time.LocalDate.now().toString();
        for (JsonElement e : JsonParser.parseString(r.body).getAsJsonArray()) {
            JsonObject rec = e.getAsJsonObject();
            String task = str(rec, "taskId");
            boolean done = false;
            for (JsonElement o : array(user, "integralRecords"))
                done |= today.equals(str(o.getAsJsonObject(), "day")) && String.valueOf(task).equals(str(o.getAsJsonObject(), "taskId"));
            if (done) continue;
            int points = TASK_POINTS.getOrDefault(task, 5);
            rec.addProperty("day", today);
            rec.addProperty("taskScore", points);
            add(user, "integralRecords", rec);
            user.addProperty("integral", (user.has("integral") ? user.get("integral").getAsInt() : 0) + points);
        }
        return "success";
    }

    /** Appends the item to the user's list under key. */
    static String add(JsonObject user, String key, JsonElement item) {
        array(user, key).add(item);
        return "success";
    }

    static com.google.gson.JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new com.google.gson.JsonArray());
        return o.getAsJsonArray(key);
    }

    /** Body {"type":n,"field":value}: stores every field but "type" on the user. */
    Object userAllInfoUpdate(Req r) {
        JsonObject user = r.user();
        r.json().entrySet().forEach(e -> { if (!e.getKey().equals("type")) user.add(e.getKey(), e.getValue()); });
        return "success";
    }

    /** Query phone, else the session: a PNG of a new 4-character captcha, kept 5 minutes under "captcha:<phone or token>". */
    Object captcha(Req r) throws IOException {
        String owner = r.arg("phone");
        if (owner == null) {
            r.user();
            owner = r.token;
        }
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.fillRect(0, 0, 100, 40);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        String text = "";
        for (int i = 0; i < 4; i++) {
            text += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32));
            g.setColor(new Color(RND.nextInt(160), RND.nextInt(160), RND.nextInt(160)));
            g.drawString(text.substring(i), 6 + 23 * i, 26 + RND.nextInt(8));
            g.drawLine(RND.nextInt(100), RND.nextInt(40), RND.nextInt(100), RND.nextInt(40));
        }
        keep("captcha:" + owner, text, 5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A 6-digit code kept 10 minutes under "<purpose>:<address>", written to the log for the user. */
    String sendCode(String address, String purpose) {
        if (address == null || address.isEmpty()) throw new Fail(400, "no address to send a code to");
        String code = String.format("%06d", RND.nextInt(1_000_000));
        keep(purpose + ":" + address, code, 10);
        System.out.println("code for " + address + ": " + code);
        return "success";
    }

    /** Query account, code, type: checks (keeps) a sent code; "update_pwd" needs the user's own address. */
    Object verifyCode(Req r) {
        if ("update_pwd".equals(r.arg("type")) && !r.arg("account").equals(address(r.user())))
            throw new Fail(10004, "this is not the account's address");
        checkCode("code:" + r.arg("account"), r.arg("code"));
        return "success";
    }

    /** Query phone (the user's), captcha, code: allows a phone change for 10 minutes. */
    Object verifyPhone(Req r) {
        JsonObject user = r.user();
        String phone = r.arg("phone");
        checkCaptcha(phone, r.arg("captcha"));
        if (!phone.equals(str(user, "phone"))) throw new Fail(10004, "this is not the account's phone");
        checkCode("code:" + phone, r.arg("code"));
        waiting.keySet().removeAll(List.of("captcha:" + phone, "code:" + phone));
        keep("verified:" + uid(user), phone, 10);
        return "success";
    }

    /** Query phone (old; the captcha's), newPhone (the code's), captcha, code: binds the new phone. */
    Object modifyPhone(Req r) {
        JsonObject user = r.user();
        String phone = r.arg("phone"), newPhone = r.arg("newPhone"), verified = "verified:" + uid(user);
        checkCaptcha(phone, r.arg("captcha"));
        checkCode(verified, phone);
        if (String.valueOf(newPhone).equals(str(user, "phone"))) throw new Fail(10006, "this phone is already bound");
        if (users().entrySet().stream().anyMatch(e -> newPhone.equals(str(e.getValue().getAsJsonObject(), "phone"))))
            throw new Fail(10005, "this phone is used by another account");
        checkCode("code:" + newPhone, r.arg("code"));
        waiting.keySet().removeAll(List.of("captcha:" + phone, "code:" + newPhone, verified));
        user.addProperty("phone", newPhone);
        return "success";
    }

    /** Body pwd, code (sent to the user's address): stores the password's SHA-256 as "pwdHash", ends the sessions. */
    Object updatePwd(Req r) throws Exception {
        JsonObject user = r.user();
        String pwd = r.arg("pwd");
        if (pwd == null || pwd.length() < 8 || pwd.length() > 16) throw new Fail(400, "the password needs 8 to 16 characters");
        checkCode("code:" + address(user), r.arg("code"));
        waiting.remove("code:" + address(user));
        user.addProperty("pwdHash", sha256(pwd));
        endSessions(user);
        return "success";
    }

    /** Query captcha (the session's): sends the account-deletion code to the user's address. */
    Object logoutSendCode(Req r) {
        JsonObject user = r.user();
        checkCaptcha(r.token, r.arg("captcha"));
        waiting.remove("captcha:" + r.token);
        return sendCode(address(user), "logout");
    }

    /** Query code: deletes the account and its sessions. */
    Object logout(Req r) {
        JsonObject user = r.user();
        checkCode("logout:" + address(user), r.arg("code"));
        waiting.remove("logout:" + address(user));
        endSessions(user);
        users().remove(uid(user));
        return "success";
    }

    /** 10002 when no live captcha waits for the owner, 10003 when the text differs (case ignored). */
    void checkCaptcha(String owner, String given) {
        String v = pending("captcha:" + owner);
        if (v == null) throw new Fail(10002, "the image code has expired");
        if (!v.equalsIgnoreCase(given)) throw new Fail(10003, "the image code is wrong");
    }

    /** 10004 when no live value waits under the key or it differs. */
    void checkCode(String key, String given) {
        if (given == null || !given.equals(pending(key))) throw new Fail(10004, "the code is wrong or has expired");
    }

    void keep(String key, String value, int minutes) {
        waiting.put(key, new Pending(value, System.currentTimeMillis() + minutes * 60_000L));
    }

    /** The live value waiting under a key (see {@link #waiting}), e.g. a captcha's text; null when none. */
    public synchronized String pending(String key) {
        Pending p = waiting.get(key);
        return p == null || p.until < System.currentTimeMillis() ? null : p.value;
    }

    void endSessions(JsonObject user) {
        sessions().entrySet().removeIf(e -> e.getValue().getAsString().equals(uid(user)));
    }

    /** Where the user's codes go: the e-mail, else the phone. */
    static String address(JsonObject user) {
        String email = str(user, "email");
        return email == null || email.isEmpty() ? str(user, "phone") : email;
    }

    static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    public static String sha256(String s) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.split("/"), handler));
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        if (s.file != null && Files.exists(s.file)) s.db = JsonParser.parseString(Files.readString(s.file)).getAsJsonObject();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Stores the user (giving a new one a uid and the metric unit 1 unless it has one) and returns a new session token for it. */
    public synchronized String createSession(JsonObject user) {
        if (!user.has("uid")) {
            int uid = users().size() + 1;
            while (users().has(String.valueOf(uid))) uid++;
            user.addProperty("uid", uid);
            user.addProperty("createTime", System.currentTimeMillis() / 1000);
            if (!user.has("unit")) user.addProperty("unit", 1);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        users().add(user.get("uid").getAsString(), user);
        sessions().addProperty(token, user.get("uid").getAsString());
        save();
        return token;
    }

    public synchronized JsonObject user(String uid) {
        return users().getAsJsonObject(uid);
    }

    JsonObject users() {
        if (!db.has("users")) db.add("users", new JsonObject());
        return db.getAsJsonObject("users");
    }

    /** A copy of the analytics events the app sent (appdata/save). */
    public synchronized com.google.gson.JsonArray events() {
        return array(db, "events").deepCopy();
    }

    /** The Bluetooth name prefixes of the supported watch models (the server's device catalogue). */
    synchronized com.google.gson.JsonArray bluetoothNames() {
        if (!db.has("bluetoothNames")) db.add("bluetoothNames", GSON.toJsonTree(List.of("Watch")));
        return db.getAsJsonArray("bluetoothNames");
    }

    JsonObject sessions() {
        if (!db.has("sessions")) db.add("sessions", new JsonObject());
        return db.getAsJsonObject("sessions");
    }

    void save() {
        try {
            if (file != null) Files.writeString(file, GSON.toJson(db));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    synchronized void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        System.out.println(method + " " + ex.getRequestURI());
        Req req = new Req();
        Route route = match(method, ex.getRequestURI().getPath().replaceFirst("^/+", ""), req);
        if (route == null) {
            reply(ex, 404, "{\"code\":404,\"msg\":\"not found\"}");
            return;
        }
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            String[] kv = pair.split("=", 2);
            req.query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        req.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        req.token = ex.getRequestHeaders().getFirst("token");
        JsonObject env = new JsonObject();
        try {
            if (Arrays.asList(route.parts).contains("auth")) req.user();
            Object data = route.handler.handle(req);
            if (data instanceof byte[] bytes) {
                reply(ex, 200, "image/png", bytes);
                return;
            }
            env.addProperty("code", 200);
            env.addProperty("msg", "success");
            env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            if (!method.equals("GET")) save();
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            env.addProperty("code", 500);
            env.addProperty("msg", String.valueOf(e.getMessage()));
        }
        reply(ex, 200, GSON.toJson(env));
    }

    Route match(String method, String path, Req req) {
        String[] parts = path.split("/");
        for (Route r : routes) {
            if (!r.method.equals(method) || r.parts.length != parts.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int i = 0; ok && i < parts.length; i++) {
                if (r.parts[i].startsWith("{")) params.put(r.parts[i].replaceAll("[{}]", ""), decode(parts[i]));
                else ok = r.parts[i].equals(parts[i]);
            }
            if (ok) {
                req.path.putAll(params);
                return r;
            }
        }
        return null;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        reply(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server at " + s.baseUrl());
    }
}

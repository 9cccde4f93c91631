package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The "mine" area: feedback and its history, uploaded files, the QR card, points records and redemption codes.
 * A user's lists: "feedbacks", "integralRecords", "cdkeys" ({code, name, expireTime s, used}); files in db "files"
 * (also the app's OssService objects, by key as name).
 */
public final class MineRoutes {
    /** Names of the integral tasks by id. */
    static final Map<String, String> TASK_NAMES = Map.of("3", "Share", "7", "Daily steps", "9", "Share with friends");

    static void register(StubServer s) {
        s.route("POST", "user/auth/feedback", r -> feedback(s, r));
        s.route("GET", "user/auth/feedback/history", r -> page(reversed(StubServer.array(r.user(), "feedbacks")), r.arg("pageNo"), r.arg("pageSize")));
        s.route("POST", "file/upload", r -> upload(s, r));
        s.route("GET", "file/download", r -> download(s, r));
        s.route("GET", "user/auth/qrcode", r -> qrCode(r.user()));
        s.route("POST", "vip/integral/getUserIntegralRecordList", MineRoutes::integralRecords);
        s.route("GET", "cdkey/get/user/records", MineRoutes::codes);
    }

    /** Form issue (JSON with content), problemType, logFile, feedImgs: keeps the entry and answers its issue number. */
    static Object feedback(StubServer s, StubServer.Req r) {
        JsonObject user = r.user(), form = new JsonObject();
        for (String pair : r.body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.addProperty(StubServer.decode(kv[0]), StubServer.decode(kv[1]));
        }
        String issue = StubServer.str(form, "issue"), type = StubServer.str(form, "problemType");
        if (issue == null || StubServer.str(JsonParser.parseString(issue).getAsJsonObject(), "content") == null || type == null)
            throw new StubServer.Fail(400, "content and problem type are needed");
        JsonArray all = StubServer.array(s.db, "feedbacks");
        String no = "FB" + LocalDate.now().toString().replace("-", "") + String.format("%04d", all.size() + 1);
        all.add(no);
        JsonObject rec = new JsonObject();
        rec.addProperty("issueNo", no);
        rec.addProperty("problemTypeId", Integer.parseInt(type));
        rec.addProperty("issue", issue);
        String log = StubServer.str(form, "logFile");
        rec.addProperty("logFile", log);
        rec.addProperty("logFlag", log == null || log.isEmpty() ? 0 : 1);
        rec.addProperty("feedImgs", StubServer.str(form, "feedImgs"));
        StubServer.add(user, "feedbacks", rec);
        return no;
    }

    /** Query name, body the file: keeps its owner, name and size (and a log's or JSON object's text); answers its id. */
    static Object upload(StubServer s, StubServer.Req r) {
        JsonObject user = r.user(), file = new JsonObject();
        String name = r.arg("name"), id = "f" + (StubServer.array(s.db, "files").size() + 1);
        if (name == null || r.body.isEmpty()) throw new StubServer.Fail(400, "no file");
        file.addProperty("id", id);
        file.addProperty("uid", StubServer.uid(user));
        file.addProperty("name", name);
        file.addProperty("size", r.body.length());
        if (name.endsWith(".log") || name.endsWith(".json")) file.addProperty("text", r.body);
        StubServer.array(s.db, "files").add(file);
        return id;
    }

    /** Query name: the text of the user's newest file of that name, or null. */
    static Object download(StubServer s, StubServer.Req r) {
        String uid = StubServer.uid(r.user()), text = null;
        for (JsonElement e : StubServer.array(s.db, "files")) {
            JsonObject f = e.getAsJsonObject();
            if (uid.equals(StubServer.str(f, "uid")) && r.arg("name").equals(StubServer.str(f, "name"))) text = StubServer.str(f, "text");
        }
        return text;
    }

    /** The user's card: profile, totals of the steps uploaded for the ranking, and the join time. */
    static Object qrCode(JsonObject user) {
        JsonObject card = new JsonObject();
        long steps = 0;
        if (user.has("steps")) for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("steps").entrySet()) steps += e.getValue().getAsLong();
        double height = user.has("height") ? user.get("height").getAsDouble() : 170, weight = user.has("weight") ? user.get("weight").getAsDouble() : 60;
        double km = steps * height * 0.415 / 100000;
        card.add("uid", user.get("uid"));
        card.addProperty("nickname", StubServer.str(user, "nickname"));
        card.addProperty("avatar", StubServer.str(user, "avatar"));
        card.addProperty("qrcode", "https://app.example/user/card");
        card.addProperty("totalSteps", steps);
        card.addProperty("totalCalories", Math.round(weight * km * 1.036));
        card.addProperty("totalDistance", km);
        card.add("timestamp", user.get("createTime"));
        return card;
    }

    /** Body {pageNum, pageSize}: the user's integral records, newest first, each {taskName, appTime, taskScore}. */
    static Object integralRecords(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : reversed(StubServer.array(r.user(), "integralRecords"))) {
            JsonObject o = e.getAsJsonObject(), rec = new JsonObject();
            rec.addProperty("taskName", TASK_NAMES.getOrDefault(StubServer.str(o, "taskId"), "Task " + StubServer.str(o, "taskId")));
            rec.add("appTime", o.get("appTime"));
            rec.add("taskScore", o.get("taskScore"));
            list.add(rec);
        }
        JsonObject data = new JsonObject();
        data.add("recordList", page(list, r.arg("pageNum"), r.arg("pageSize")));
        return data;
    }

    /** Query status 0 (to be used), 1 (used) or 2 (expired), pageNo, pageSize: the user's codes in that state. */
    static Object codes(StubServer.Req r) {
        int status = Integer.parseInt(r.arg("status"));
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.array(r.user(), "cdkeys")) {
            JsonObject o = e.getAsJsonObject();
            boolean used = o.has("used") && o.get("used").getAsBoolean();
            if ((used ? 1 : o.get("expireTime").getAsLong() < now ? 2 : 0) == status) list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("data", page(list, r.arg("pageNo"), r.arg("pageSize")));
        return data;
    }

    /** The stored file with this id, or null. */
    public static JsonObject file(StubServer s, String id) {
        for (JsonElement e : StubServer.array(s.db, "files")) if (id.equals(StubServer.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    static JsonArray reversed(JsonArray a) {
        List<JsonElement> l = new ArrayList<>(a.asList());
        Collections.reverse(l);
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** Page no (1-based) of the given size. */
    static JsonArray page(JsonArray all, String no, String size) {
        int n = Integer.parseInt(size), from = (Integer.parseInt(no) - 1) * n;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + n, all.size()); i++) out.add(all.get(i));
        return out;
    }
}

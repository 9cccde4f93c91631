package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Courses and their comments. "courses": [{id, type, sectionName, name, kcal, min, grade, num, shareNum, ...,
 * likes: [uid]}], "courseComments": [{id, courseId, uid, nickName, avatar, content, createTime, likes: [uid]}].
 * Counts shown to the app (likeNum, commentNum) are worked out from the lists; isLike is for the asking user.
 */
public final class CourseRoutes {
    static final int PAGE = 10;

    static void register(StubServer s) {
        s.route("GET", "course/list", r -> list(s, r));
        s.route("GET", "course/auth/detail", r -> view(s, course(s, r.arg("id")), r.user()));
        s.route("GET", "course/auth/comments", r -> comments(s, r));
        s.route("POST", "course/auth/comment", r -> comment(s, r));
        s.route("POST", "course/auth/comment/like", r -> toggle(find(s.db, "courseComments", r.arg("commentId")), r));
        s.route("POST", "course/auth/praise", r -> toggle(course(s, r.arg("courseId")), r));
        s.route("POST", "course/auth/share", r -> {
            JsonObject c = course(s, r.arg("courseId"));
            c.addProperty("shareNum", num(c, "shareNum") + 1);
            return "success";
        });
        s.route("POST", "plan/auth/add", r -> savePlan(r, false));
        s.route("POST", "plan/auth/edit", r -> savePlan(r, true));
        s.route("GET", "plan/auth/info", r -> {
            JsonObject plan = r.user().getAsJsonObject("trainPlan");
            if (plan == null) throw new StubServer.Fail(404, "no training plan");
            return plan;
        });
    }

    /**
     * Body {startTime (s), runningList, courseList, remindTime}: week days 1..7, at most 2 runs and 3 courses, at
     * least one of each. Adding while a plan exists fails with 10001; editing keeps the start and reminder.
     */
    static Object savePlan(StubServer.Req r, boolean edit) {
        JsonObject user = r.user(), body = r.json(), old = user.getAsJsonObject("trainPlan");
        JsonArray runs = body.getAsJsonArray("runningList"), courses = body.getAsJsonArray("courseList");
        if (runs.isEmpty() || courses.isEmpty() || runs.size() > 2 || courses.size() > 3) throw new StubServer.Fail(400, "invalid days");
        if (!edit && old != null) throw new StubServer.Fail(10001, "a plan exists");
        if (edit && old == null) throw new StubServer.Fail(404, "no training plan");
        if (edit) {
            body.add("startTime", old.get("startTime"));
            body.add("remindTime", old.get("remindTime"));
        }
        user.add("trainPlan", body);
        return "success";
    }

    /** Adds a course to the catalogue (as the operators do), giving it the next id; returns the id. */
    public static int addCourse(StubServer s, JsonObject course) {
        synchronized (s) {
            JsonArray all = StubServer.array(s.db, "courses");
            course.addProperty("id", all.size() + 1);
            all.add(course);
            return all.size();
        }
    }

    static Object list(StubServer s, StubServer.Req r) {
        int page = r.arg("pageNo") == null ? 1 : Integer.parseInt(r.arg("pageNo"));
        JsonArray out = new JsonArray();
        int skip = (page - 1) * PAGE;
        for (JsonElement e : StubServer.array(s.db, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!String.valueOf(r.arg("type")).equals(StubServer.str(c, "type")) || skip-- > 0) continue;
            if (out.size() < PAGE) out.add(view(s, c, null));
        }
        return out;
    }

    static JsonObject view(StubServer s, JsonObject c, JsonObject user) {
        JsonObject v = c.deepCopy();
        v.remove("likes");
        v.addProperty("likeNum", StubServer.array(c, "likes").size());
        v.addProperty("isLike", user != null && StubServer.array(c, "likes").contains(new JsonPrimitive(StubServer.uid(user))) ? 1 : 0);
        int comments = 0;
        for (JsonElement e : StubServer.array(s.db, "courseComments"))
            if (c.get("id").equals(e.getAsJsonObject().get("courseId"))) comments++;
        v.addProperty("commentNum", comments);
        return v;
    }

    static Object comments(StubServer s, StubServer.Req r) {
        JsonObject user = r.user();
        int page = r.arg("pageNo") == null ? 1 : Integer.parseInt(r.arg("pageNo"));
        JsonArray all = StubServer.array(s.db, "courseComments"), records = new JsonArray();
        int skip = (page - 1) * PAGE;
        for (int i = all.size() - 1; i >= 0 && records.size() < PAGE; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (!r.arg("courseId").equals(StubServer.str(c, "courseId")) || skip-- > 0) continue;
            JsonObject v = c.deepCopy();
            v.remove("likes");
            v.addProperty("likeNum", StubServer.array(c, "likes").size());
            v.addProperty("isLike", StubServer.array(c, "likes").contains(new JsonPrimitive(StubServer.uid(user))) ? 1 : 0);
            records.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("records", records);
        return out;
    }

    static Object comment(StubServer s, StubServer.Req r) {
        JsonObject user = r.user();
        course(s, r.arg("courseId"));
        String text = r.arg("content");
        if (text == null || text.isBlank()) throw new StubServer.Fail(400, "content is empty");
        JsonArray all = StubServer.array(s.db, "courseComments");
        JsonObject c = new JsonObject();
        c.addProperty("id", all.size() + 1);
        c.addProperty("courseId", Integer.parseInt(r.arg("courseId")));
        c.addProperty("uid", StubServer.uid(user));
        c.addProperty("nickName", StubServer.str(user, "nickName"));
        c.addProperty("avatar", StubServer.str(user, "avatar"));
        c.addProperty("content", text);
        c.addProperty("createTime", System.currentTimeMillis() / 1000);
        all.add(c);
        return "success";
    }

    /** like=true adds the user to the item's likes, false removes them. */
    static Object toggle(JsonObject item, StubServer.Req r) {
        JsonPrimitive uid = new JsonPrimitive(StubServer.uid(r.user()));
        JsonArray likes = StubServer.array(item, "likes");
        likes.remove(uid);
        if (Boolean.parseBoolean(r.arg("like"))) likes.add(uid);
        return "success";
    }

    static JsonObject course(StubServer s, String id) {
        return find(s.db, "courses", id);
    }

    static JsonObject find(JsonObject db, String key, String id) {
        for (JsonElement e : StubServer.array(db, key))
            if (String.valueOf(id).equals(StubServer.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new StubServer.Fail(404, "not found");
    }

    static int num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }
}

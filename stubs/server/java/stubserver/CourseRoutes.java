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
        s.route("GET", "plan/auth/detail", r -> planWeeks(s, r));
        s.route("POST", "plan/auth/remind", r -> {
            String time = r.arg("remindTime");
            if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw new StubServer.Fail(400, "invalid time");
            plan(r.user()).addProperty("remindTime", time);
            return "success";
        });
        s.route("POST", "plan/auth/delete", r -> {
            plan(r.user());
            r.user().remove("trainPlan");
            return "success";
        });
        s.route("GET", "sys/code/download", r -> {
            String url = StubServer.str(s.db, "downloadUrl");
            return (url == null ? "https://app.vendor.example/download" : url) + "?locale=" + r.arg("locale");
        });
        s.route("GET", "plan/auth/info", r -> {
            JsonObject plan = r.user().getAsJsonObject("trainPlan");
            if (plan == null) throw new StubServer.Fail(404, "no training plan");
            return plan;
        });
    }

    static final int PLAN_WEEKS = 4;

    static JsonObject plan(JsonObject user) {
        JsonObject plan = user.getAsJsonObject("trainPlan");
        if (plan == null) throw new StubServer.Fail(404, "no training plan");
        return plan;
    }

    /**
     * The plan's weeks (query weeks, else the current one), PLAN_WEEKS from the start day: each day has a run on
     * the plan's run days (1 = Monday), a course of the catalogue on its course days, otherwise rest.
     */
    static Object planWeeks(StubServer s, StubServer.Req r) {
        JsonObject plan = plan(r.user());
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate start = java.time.Instant.ofEpochSecond(plan.get("startTime").getAsLong()).atZone(zone).toLocalDate();
        long elapsed = java.time.temporal.ChronoUnit.DAYS.between(start, java.time.LocalDate.now(zone));
        int week = r.arg("weeks") == null ? (int) Math.max(1, Math.min(PLAN_WEEKS, elapsed / 7 + 1)) : Integer.parseInt(r.arg("weeks"));
        JsonArray out = new JsonArray(), courses = StubServer.array(s.db, "courses");
        if (week < 1 || week > PLAN_WEEKS) return out;
        JsonArray items = new JsonArray();
        for (int d = 0; d < 7; d++) {
            java.time.LocalDate day = start.plusDays((week - 1) * 7L + d);
            JsonPrimitive dow = new JsonPrimitive(day.getDayOfWeek().getValue());
            boolean run = plan.getAsJsonArray("runningList").contains(dow), course = plan.getAsJsonArray("courseList").contains(dow);
            if (run) items.add(item(day, 5, 1, "Run", 200, 30));
            if (course && !courses.isEmpty()) {
                JsonObject c = courses.get((week * 7 + d) % courses.size()).getAsJsonObject();
                JsonObject i = item(day, 5, 0, StubServer.str(c, "name"), num(c, "kcal"), num(c, "min"));
                i.add("courseId", c.get("id"));
                i.add("grade", c.get("grade"));
                i.add("planImg", c.get("outsideImg"));
                items.add(i);
            } else if (course) items.add(item(day, 2, 0, "Course", 0, 0));
            if (!run && !course) items.add(item(day, -1, 0, "Rest", 0, 0));
        }
        JsonObject w = new JsonObject();
        w.addProperty("weekNum", week);
        w.add("remindTime", plan.get("remindTime"));
        w.add("contentList", items);
        out.add(w);
        return out;
    }

    static JsonObject item(java.time.LocalDate day, int type, int exerciseType, String name, int kcal, int min) {
        JsonObject i = new JsonObject();
        i.addProperty("day", day.toString());
        i.addProperty("type", type);
        i.addProperty("exerciseType", exerciseType);
        i.addProperty("name", name);
        i.addProperty("kcal", kcal);
        i.addProperty("min", min);
        i.addProperty("status", 0);
        return i;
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

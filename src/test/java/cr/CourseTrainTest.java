/*
 * Tests the training flow from a course with action videos to the saved workout and the share
 * screens. Courses are seeded through CourseRoutes; the IL screen's start button launches IT,
 * whose action videos advance on Robolectric's main-looper clock, and the saved workout appears in
 * the same user JsonObject passed to signIn. The video helper registers each file URL with
 * ShadowMediaPlayer with a known duration, so Robolectric's MediaPlayer can open and complete it.
 * The last test covers CourseShareActivity asking for screen capture and handing the grant to
 * ScreenRecordService.
 */
package cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvara.common.network.entity.course.CourseSportShareBean;
import com.evvara.module.record.ScreenRecordService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hh.hre.she.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubserver.CourseRoutes;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CourseTrainTest {

    /**
     * Builds a file URL under /data/course and registers it with a duration of 1000 ms and no
     * preparation delay, so two seconds of looper time are enough for one video to end.
     */
    private static String video(String name) {
        String url = "file:///data/course/" + name + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return url;
    }

    /**
     * Every action has 30 as its count; url may be null when only the list is tested.
     */
    private static JsonObject action(String name, String url) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("actionCount", 30);
        a.addProperty("videoUrl", url);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Start from the course day, both action videos play in order, the workout is saved and the result card shares. */
    @Test
    public void followTraining() {
        JsonObject user = new JsonObject();
        user.addProperty("nickName", "Ann");
        TestBackend.signIn(user);
        JsonObject c = new JsonObject();
        c.addProperty("name", "Morning flow");
        c.addProperty("kcal", 120);
        JsonArray actions = new JsonArray();
        // The array order is the play order: Squat shows as "1/2 Squat", then Plank as "2/2
        // Plank".
        actions.add(action("Squat", video("squat")));
        actions.add(action("Plank", video("plank")));
        c.add("courseActionVoList", actions);
        int id = CourseRoutes.addCourse(TestBackend.server(), c);

        // The IL screen only gets the course id; the intent that starts IT comes from IL itself.
        Intent dayIntent = new Intent(RuntimeEnvironment.getApplication(), IL.class).putExtra("id", id);
        IL day = Robolectric.buildActivity(IL.class, dayIntent).setup().get();
        day.findViewById(R.id.tv_start).performClick();
        Intent start = shadowOf(day).getNextStartedActivity();
        IT train = Robolectric.buildActivity(IT.class, start).setup().get();
        TestBackend.waitFor(() -> text(train, R.id.tv_action).equals("1/2 Squat"));
        // Advancing the main looper by 2 s passes the 1000 ms video length, so the first video
        // ends and the second starts; the second advance ends the last one and the share button
        // appears.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitFor(() -> text(train, R.id.tv_action).equals("2/2 Plank"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitFor(() -> train.findViewById(R.id.btn_share).getVisibility() == View.VISIBLE);

        // The stub backend writes the saved workout into the signed-in user object, so its
        // "movements" array holds the entry made by this run.
        JsonObject saved = user.getAsJsonArray("movements").get(0).getAsJsonObject();
        assertEquals(IT.COURSE_MOVEMENT, saved.get("movementType").getAsInt());
        assertEquals(id, saved.get("courseId").getAsInt());
        assertEquals("Training done: Morning flow", text(train, R.id.tv_action_name));
        // The QR image is set later than the result text, so the test waits for a drawable.
        TestBackend.waitFor(() -> ((ImageView) train.findViewById(R.id.iv_qr)).getDrawable() != null);

        train.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(train).getNextStartedActivity();
        assertEquals(CourseShareActivity.class.getName(), share.getComponent().getClassName());
        // The share bean carries the last action's video URL, plank, not the first one's.
        assertEquals("file:///data/course/plank.mp4", ((CourseSportShareBean) share.getSerializableExtra("bean")).getVideoUrl());
    }

    /** On the course day an action repeated straight after itself shows once, also after scrolling down and back. */
    @Test
    public void repeatedActionShownOnce() {
        TestBackend.signIn(new JsonObject());
        // Twelve names where only "Plank" at positions 1 and 2 repeats straight after itself;
        // "Squat" at 0 and 9 is not adjacent, so both Squat rows stay shown.
        String[] names = {"Squat", "Plank", "Plank", "Lunge", "Jump", "Push-up", "Bridge", "Crunch", "Twist", "Squat", "Row", "Step"};
        JsonObject c = new JsonObject();
        JsonArray actions = new JsonArray();
        for (String name : names) actions.add(action(name, null));
        c.add("courseActionVoList", actions);
        Intent dayIntent = new Intent(RuntimeEnvironment.getApplication(), IL.class).putExtra("id", CourseRoutes.addCourse(TestBackend.server(), c));
        // visible() attaches the window, so the RecyclerView measures its rows and the height
        // checks below have real values.
        IL day = Robolectric.buildActivity(IL.class, dayIntent).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = day.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        // Scrolls to the last position, 11, and back to 0, so rows are rebound to other positions;
        // a row collapsed for position 2 must get its height back when reused.
        for (int position : new int[] {names.length - 1, 0}) {
            list.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int at = list.getChildAdapterPosition(row);
                // At position 2 names[2] equals names[1], so the row must have height 0; at
                // position 9 the previous name is "Twist", so the Squat row keeps its height.
                boolean repeat = at > 0 && names[at].equals(names[at - 1]);
                // The action name is the assertion message, so a failure shows which row was
                // wrong.
                assertEquals(names[at], repeat, row.getHeight() == 0);
            }
        }
    }

    /** Saving asks for screen capture, hides the buttons and records through the service; a refusal or a missing grant ends it. */
    @Test
    public void shareRecording() {
        TestBackend.signIn(new JsonObject());
        // Of the bean values, 12 is shown as "12 times" and 120 as "120bpm" below.
        CourseSportShareBean bean = new CourseSportShareBean("Training done,Plank", 1, 12, 80.0, 120, video("plank"), null, null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseShareActivity.class).putExtra("bean", bean);
        CourseShareActivity page = Robolectric.buildActivity(CourseShareActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> ((ImageView) page.findViewById(R.id.iv_qr)).getDrawable() != null);
        assertEquals("12 times", text(page, R.id.tv_duration));
        assertEquals("120bpm", text(page, R.id.tv_heart));

        page.findViewById(R.id.btn_save).performClick();
        // Saving starts an activity for a result; the test takes its intent and answers with
        // RESULT_OK and an empty data intent.
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, new Intent());
        // Once capture is granted the save button turns INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_save).getVisibility());
        Intent run = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), run.getComponent().getClassName());
        // The service intent carries an .mp4 file path under "path" and the grant under "data".
        assertTrue(run.getStringExtra("path").endsWith(".mp4"));
        assertNotNull(run.getParcelableExtra("data"));
        // Without a real capture grant the service reports an error and stops itself.
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class, run).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());

        page.findViewById(R.id.btn_save).performClick();
        // Result code 0 is RESULT_CANCELED with no data; the refusal ends in a dialog being shown.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 0, null);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Tests the training plan: the IP form with its weekday limits, the IQ progress screen, and the
 * plan detail reached through the ARouter route "/coursePage/trainList". The stub backend keeps
 * the plan under "trainPlan" in the same user JsonObject passed to signIn, so tests read a saved
 * plan from it, and myPlan writes one straight into it to skip the form. open waits for the seven
 * run-day rows before returning, tap clicks one row of a list, and idle advances the main looper
 * so delayed posts and dialogs settle.
 */
package cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.utils.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hh.hre.she.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import stubserver.CourseRoutes;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TrainPlanTest {

    /**
     * The seven rows of the run list are one per weekday; waiting for all of them lets tap address
     * any day by index.
     */
    private static IP open(boolean edit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IP.class).putExtra("isEditPlan", edit);
        IP form = Robolectric.buildActivity(IP.class, intent).setup().get();
        RecyclerView runs = form.findViewById(R.id.plan_run_recycler_view);
        TestBackend.waitFor(() -> runs.getChildCount() == 7);
        return form;
    }

    /**
     * index counts the attached child views, which matches the day position only while the list
     * shows from its first row.
     */
    private static void tap(IP form, int list, int index) {
        ((RecyclerView) form.findViewById(list)).getChildAt(index).performClick();
    }

    private static void idle() {
        // Moves Robolectric's main-looper clock 2 s ahead, running every message posted with a
        // delay inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Run and exercise days within their limits and a start day make a plan; the progress screen follows. */
    @Test
    public void createPlan() {
        JsonObject user = new JsonObject();
        TestBackend.signIn(user);
        IP form = open(false);
        // Traced from the asserts: the form starts with run rows 0 and 2 and exercise rows 1, 3
        // and 5 selected, so adding run row 1 or exercise row 0 is refused with a limit toast, run
        // row 0 is dropped, and dropping run row 2 is refused as the last day.
        tap(form, R.id.plan_run_recycler_view, 1);
        assertEquals("Choose up to 2 run days a week", TestBackend.toastText());
        tap(form, R.id.plan_exercise_recycler_view, 0);
        assertEquals("Choose up to 3 exercise days a week", TestBackend.toastText());
        tap(form, R.id.plan_run_recycler_view, 0);
        tap(form, R.id.plan_run_recycler_view, 2);
        assertEquals("Choose at least one day", TestBackend.toastText());

        // Saving the plan finishes the form and starts the progress screen.
        form.findViewById(R.id.add_plan_tv).performClick();
        TestBackend.waitFor(form::isFinishing);
        JsonObject plan = user.getAsJsonObject("trainPlan");
        // Row index i is stored as day i + 1: run row 2 gives [3], exercise rows 1, 3 and 5 give
        // [2,4,6].
        assertEquals("[3]", plan.get("runningList").toString());
        assertEquals("[2,4,6]", plan.get("courseList").toString());
        // The reminder defaults to 18:00 and the start time is the start of today, computed from
        // seconds, not milliseconds.
        assertEquals("18:00", plan.get("remindTime").getAsString());
        assertEquals(DateUtil.getDayStartTime(System.currentTimeMillis() / 1000), plan.get("startTime").getAsLong());

        // After 2 s of looper time the progress screen shows its tip and finishes itself.
        IQ progress = Robolectric.buildActivity(IQ.class, shadowOf(form).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Your plan is ready", ((TextView) progress.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(progress.isFinishing());
    }

    /** The reminder picker is open again after the form is recreated (e.g. rotated). */
    @Test
    public void reminderPickerAfterRecreate() {
        TestBackend.signIn(new JsonObject());
        // No extras, so the form opens in its default mode.
        org.robolectric.android.controller.ActivityController<IP> form = Robolectric.buildActivity(IP.class).setup();
        android.view.View remind = form.get().findViewById(R.id.cl_remind);
        assertTrue(remind.isShown());
        remind.performClick();
        idle();
        // recreate destroys and rebuilds the activity; the fragment manager restores the picker
        // fragment tagged "dialog", so its dialog shows again on the new instance.
        form.recreate();
        idle();
        assertTrue(form.get().getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A second plan is refused with the app's message; editing starts from the stored days. */
    @Test
    public void secondPlanAndEdit() {
        TestBackend.signIn(new JsonObject());
        IP first = open(false);
        // The first plan is saved with the default days, run rows 0 and 2 among them.
        first.findViewById(R.id.add_plan_tv).performClick();
        TestBackend.waitFor(first::isFinishing);
        idle();
        IP second = open(false);
        second.findViewById(R.id.add_plan_tv).performClick();
        // Saving a second plan for the same user is refused with the app's message and the form
        // stays open.
        TestBackend.waitFor(() -> "You already have a training plan".equals(TestBackend.toastText()));

        // isEditPlan true loads the stored plan, so the default run rows 0 and 2 come back
        // selected and row 1 does not.
        IP edit = open(true);
        RecyclerView runs = edit.findViewById(R.id.plan_run_recycler_view);
        TestBackend.waitFor(() -> runs.getChildAt(0).isSelected() && runs.getChildAt(2).isSelected() && !runs.getChildAt(1).isSelected());
    }

    /**
     * Seeds a course named "Core" and writes a plan starting today, with a run on today's weekday
     * and a course tomorrow; DayOfWeek.getValue runs from Monday 1 to Sunday 7, so on a Sunday the
     * run is day 7 and the course day 1.
     */
    private static TrainDetailActivity myPlan(JsonObject user) {
        JsonObject course = new JsonObject();
        course.addProperty("name", "Core");
        course.addProperty("kcal", 90);
        CourseRoutes.addCourse(TestBackend.server(), course);
        JsonObject plan = new JsonObject();
        LocalDate today = LocalDate.now();
        plan.addProperty("startTime", DateUtil.getDayStartTime(System.currentTimeMillis() / 1000));
        JsonArray runs = new JsonArray(), courses = new JsonArray();
        runs.add(today.getDayOfWeek().getValue());
        courses.add(today.plusDays(1).getDayOfWeek().getValue());
        plan.add("runningList", runs);
        plan.add("courseList", courses);
        plan.addProperty("remindTime", "18:00");
        user.add("trainPlan", plan);

        // A plain activity to navigate from, so the intent ARouter starts can be taken from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/coursePage/trainList").navigation(from);
        TrainListActivity entry = Robolectric.buildActivity(TrainListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // With a plan stored, TrainListActivity finishes and starts TrainDetailActivity, which the
        // test builds from that intent.
        TestBackend.waitFor(entry::isFinishing);
        return Robolectric.buildActivity(TrainDetailActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
    }

    /**
     * The outer list has one row per week; this waits for a single week row whose inner list has
     * all seven days and returns that inner list.
     */
    private static RecyclerView days(TrainDetailActivity detail) {
        RecyclerView weeks = detail.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> weeks.getChildCount() == 1
                && ((RecyclerView) weeks.getChildAt(0).findViewById(R.id.recyclerview)).getChildCount() == 7);
        return weeks.getChildAt(0).findViewById(R.id.recyclerview);
    }

    /**
     * Opens the top bar menu and clicks the entry at that position in the AlertDialog's list; the
     * tests use 2 for the reminder, 0 for sharing and 3 for stopping the plan.
     */
    private static void menu(TrainDetailActivity detail, int entry) {
        detail.getMBinding().mTopBar.ivMenu.performClick();
        android.widget.ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, entry, entry);
        idle();
    }

    /** The plan route opens this week of my plan; a coming day only tells so; today's run goes to the sport tab. */
    @Test
    public void followPlan() {
        JsonObject user = new JsonObject();
        TestBackend.signIn(user);
        TrainDetailActivity detail = myPlan(user);
        RecyclerView days = days(detail);
        // The run at child 0 and the course at child 1 show that the week begins on the plan's
        // start day, today.
        assertEquals("Run", ((TextView) days.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Core", ((TextView) days.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Tomorrow's course cannot be opened yet, so only a toast appears.
        days.getChildAt(1).performClick();
        assertEquals("Not yet: this day is still to come", TestBackend.toastText());
        // Today's run sets the sport tab index to 1 and finishes the detail screen.
        days.getChildAt(0).performClick();
        idle();
        assertEquals(Integer.valueOf(1), GlobalLiveDataManager.Companion.getInstance().getSportIndexLiveData().getValue());
        assertTrue(detail.isFinishing());
    }

    /** The menu changes the reminder, shares the plan as a card with the download QR code, and stops the plan. */
    @Test
    public void planMenu() {
        JsonObject user = new JsonObject();
        // The share card below shows this "nickname" value as the user name.
        user.addProperty("nickname", "Ann");
        TestBackend.signIn(user);
        TrainDetailActivity detail = myPlan(user);
        days(detail);
        menu(detail, 2);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7 and 30 are saved zero-padded as "07:30".
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "Changes saved".equals(TestBackend.toastText()));
        assertEquals("07:30", user.getAsJsonObject("trainPlan").get("remindTime").getAsString());

        menu(detail, 0);
        IS card = Robolectric.buildActivity(IS.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Ann", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
        TestBackend.waitFor(() -> ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable() != null);
        card.findViewById(R.id.go_share).performClick();
        // The share button opens the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(card).getNextStartedActivity().getAction());

        menu(detail, 3);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(detail::isFinishing);
        assertTrue(!user.has("trainPlan"));
    }
}

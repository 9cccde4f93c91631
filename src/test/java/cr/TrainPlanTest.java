package cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.utils.DateUtil;
import com.google.gson.JsonObject;
import com.hh.hre.she.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TrainPlanTest {

    private static IP open(boolean edit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IP.class).putExtra("isEditPlan", edit);
        IP form = Robolectric.buildActivity(IP.class, intent).setup().get();
        RecyclerView runs = form.findViewById(R.id.plan_run_recycler_view);
        TestBackend.waitFor(() -> runs.getChildCount() == 7);
        return form;
    }

    private static void tap(IP form, int list, int index) {
        ((RecyclerView) form.findViewById(list)).getChildAt(index).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** J98: run and exercise days within their limits and a start day make a plan; the progress screen follows. */
    @Test
    public void createPlan() {
        JsonObject user = new JsonObject();
        TestBackend.signIn(user);
        IP form = open(false);
        tap(form, R.id.plan_run_recycler_view, 1);
        assertEquals("Choose up to 2 run days a week", TestBackend.toastText());
        tap(form, R.id.plan_exercise_recycler_view, 0);
        assertEquals("Choose up to 3 exercise days a week", TestBackend.toastText());
        tap(form, R.id.plan_run_recycler_view, 0);
        tap(form, R.id.plan_run_recycler_view, 2);
        assertEquals("Choose at least one day", TestBackend.toastText());

        form.findViewById(R.id.add_plan_tv).performClick();
        TestBackend.waitFor(form::isFinishing);
        JsonObject plan = user.getAsJsonObject("trainPlan");
        assertEquals("[3]", plan.get("runningList").toString());
        assertEquals("[2,4,6]", plan.get("courseList").toString());
        assertEquals("18:00", plan.get("remindTime").getAsString());
        assertEquals(DateUtil.getDayStartTime(System.currentTimeMillis() / 1000), plan.get("startTime").getAsLong());

        IQ progress = Robolectric.buildActivity(IQ.class, shadowOf(form).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Your plan is ready", ((TextView) progress.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(progress.isFinishing());
    }

    /** J98: a second plan is refused with the app's message; editing starts from the stored days. */
    @Test
    public void secondPlanAndEdit() {
        TestBackend.signIn(new JsonObject());
        IP first = open(false);
        first.findViewById(R.id.add_plan_tv).performClick();
        TestBackend.waitFor(first::isFinishing);
        idle();
        IP second = open(false);
        second.findViewById(R.id.add_plan_tv).performClick();
        TestBackend.waitFor(() -> "You already have a training plan".equals(TestBackend.toastText()));

        IP edit = open(true);
        RecyclerView runs = edit.findViewById(R.id.plan_run_recycler_view);
        TestBackend.waitFor(() -> runs.getChildAt(0).isSelected() && runs.getChildAt(2).isSelected() && !runs.getChildAt(1).isSelected());
    }
}

/*
 * Robolectric tests of the step, sleep and glucose screens and their share cards. Each test saves
 * the records it needs through HiDataManager and, where a user is needed, signs in through
 * TestBackend. It then builds the screen and polls its text until the asynchronously loaded
 * figures appear. open passes the moment to show as the lastTime extra, in seconds. One test also
 * reads the step fragment's view model by reflection, to count how many loads reach it.
 */
package bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.feature.health.viewmodel.HealthDataViewModel;
import com.google.gson.JsonObject;
import com.hh.hre.thh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import bk.DR;
import bk.SleepFragment;
import bk.SleepActivity;
import bl.DS;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class StepSleepTest {
    /**
     * Start of today in seconds. Records sit at hour offsets from it, for example day + 3600 for
     * 01:00.
     */
    private final long day = DateUtil.getDayStartTime();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The lastTime extra is a seconds timestamp, such as day + 9 * 3600 for 09:00 today.
     */
    private <T extends Activity> T open(Class<T> screen, long lastTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("lastTime", lastTime);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The day's hourly steps from the watch add up to the day's total. */
    @Test
    public void stepDayTotal() {
        JsonObject user = new JsonObject();
        user.addProperty("goalNum", 8000);
        TestBackend.signIn(user);
        // Two type-10000 records, at 01:00 and 02:00, hold 1200 and 800 steps. The day total is
        // therefore expected as "2000".
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createStep(10000, day + 3600, "AA", "Watch", 1200, 50));
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createStep(10000, day + 7200, "AA", "Watch", 800, 30));
        DI steps = Robolectric.buildActivity(DI.class).setup().get();
        TestBackend.waitFor(() -> text(steps, R.id.total_step).equals("2000"));
    }

    /** The share card shows the figures it is given. */
    @Test
    public void stepShareCard() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The figures are passed as strings, and the card built from the started intent must show
        // "1234" unchanged.
        DJ.Companion.startStepShareActivity(from, "05/01", "1234", "56", "0.90");
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        DJ card = Robolectric.buildActivity(DJ.class, intent).setup().get();
        assertEquals("1234", text(card, R.id.step_tv));
    }

    /** Once the step screen is recreated (e.g. rotated), the menu's share on the day tab opens the share card. */
    @Test
    public void stepShareAfterRecreate() {
        TestBackend.signIn(new JsonObject());
        // recreate() destroys and rebuilds the activity before any interaction, so the menu is
        // exercised on the rebuilt instance.
        DI steps = Robolectric.buildActivity(DI.class).setup().recreate().get();
        View menu = ((a.TopBar) steps.findViewById(R.id.m_top_bar)).ivMenu;
        assertTrue(menu.isShown());
        menu.performClick();
        // The dialog's content holds one list, whose first item must read the fenxiang string and
        // be visible before it is clicked.
        View list = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView item = (TextView) ((ViewGroup) list).getChildAt(0);
        assertEquals(steps.getString(R.string.fenxiang), item.getText().toString());
        assertTrue(item.isShown());
        item.performClick();
        assertEquals(DJ.class.getName(), shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tapping back twice quickly, past a day still loading to a day already seen, keeps that day's steps on screen. */
    @Test
    public void stepDaysTappedQuickly() {
        TestBackend.signIn(new JsonObject());
        // Today holds 500 steps at 01:00 and two days back holds 1200, with yesterday empty.
        // Stepping back therefore shows "0" and then "1200", and stepping forward shows "0" and
        // then "500".
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createStep(10000, day + 3600, "AA", "Watch", 500, 20));
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createStep(10000, DateUtil.addDay(day * 1000, -2) / 1000 + 3600, "AA", "Watch", 1200, 50));
        DI steps = Robolectric.buildActivity(DI.class).setup().get();
        View page = steps.fragments[0].requireView();
        View last = page.findViewById(R.id.iv_last), next = page.findViewById(R.id.iv_right);
        TextView total = page.findViewById(R.id.total_step);
        TestBackend.waitFor(() -> total.getText().toString().equals("500"));
        for (String shown : new String[] {"0", "1200"}) {
            assertTrue(last.isShown());
            last.performClick();
            TestBackend.waitFor(() -> total.getText().toString().equals(shown));
        }
        assertTrue(next.isShown());
        next.performClick();
        TestBackend.waitFor(() -> total.getText().toString().equals("0"));
        next.performClick();
        // Returning to today is asserted without waiting, so the already seen day's total must be
        // on screen right after the click.
        assertEquals("500", total.getText().toString());

        // A one-element array lets the lambda count, since Java lambdas cannot assign to a local.
        // observeForever counts every result the fragment's view model emits.
        int[] results = {0};
        ((HealthDataViewModel) ReflectionHelpers.getField(steps.fragments[0], "mViewModel")).getHealthLiveData().observeForever(r -> results[0]++);
        // Two quick taps from today request yesterday, still loading, and then two days back.
        // After both results arrive, the later day's 1200 must still be shown.
        last.performClick();
        last.performClick();
        TestBackend.waitFor(() -> results[0] == 2);
        assertEquals("1200", total.getText().toString());
    }

    /** A night's light and deep sleep segments give the night's length. */
    @Test
    public void sleepNight() {
        TestBackend.signIn(new JsonObject());
        // Two type-10005 segments: 90 minutes from 01:00, then 240 minutes from 02:30 (3600 + 5400
        // seconds), which is where the first one ends. 90 + 240 = 330 minutes, or 5 h 30, hence
        // "05" in the hour field.
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createSleep(10005, day + 3600, "AA", "Watch", 2, 90));
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createSleep(10005, day + 3600 + 5400, "AA", "Watch", 1, 240));
        SleepActivity sleep = open(SleepActivity.class, day + 9 * 3600);
        TestBackend.waitFor(() -> text(sleep, R.id.tv_select_hour).equals("05"));
    }

    /** Sharing the night opens the report card with the night's score. */
    @Test
    public void sleepReportCard() {
        TestBackend.signIn(new JsonObject());
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createSleep(10005, day + 3600, "AA", "Watch", 2, 90));
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createSleep(10005, day + 3600 + 5400, "AA", "Watch", 1, 240));
        SleepActivity sleep = open(SleepActivity.class, day + 9 * 3600);
        // Several fragments can exist at once. The loop shares from the SleepFragment whose view
        // shows a score, and the report card's point must equal that score.
        TestBackend.waitFor(() -> !text(sleep, R.id.score_tv).isEmpty());
        for (androidx.fragment.app.Fragment fragment : sleep.getSupportFragmentManager().getFragments()) {
            TextView score = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.score_tv);
            if (fragment instanceof SleepFragment && score != null && score.getText().length() > 0) {
                ((SleepFragment) fragment).share();
                Intent intent = org.robolectric.Shadows.shadowOf(sleep).getNextStartedActivity();
                DR card = Robolectric.buildActivity(DR.class, intent).setup().get();
                assertEquals(score.getText().toString(), text(card, R.id.point));
                return;
            }
        }
        // Reached only when no SleepFragment has a non-empty score.
        throw new AssertionError("no night was scored");
    }

    /** The glucose page shows the day's readings. */
    @Test
    public void glucoseDay() {
        // One type-10004 reading of 5.5 from "Phone". startsWith allows the maximum to carry extra
        // formatting after 5.5.
        HiDataManager.INSTANCE.saveData(HealthData.create(10004, day + 3600, "Phone", 5.5f));
        DS glucose = open(DS.class, day + 3600);
        TestBackend.waitFor(() -> text(glucose, R.id.tv_max).startsWith("5.5"));
    }
}

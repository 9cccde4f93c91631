/*
 * UI tests of the rainbow: Home's rainbow card, RainbowActivity for a day, its goal settings and
 * its per-ring week pages. Before each test the test backend server starts and the watch service
 * is bound. Data comes from the signed-in user's goalNum, FakeWatch records and records saved
 * directly through HiDataManager. openRainbow opens Home, waits for the card and taps it, and it
 * sets the main field that card() reads. Screens opened through screens are closed after each
 * test.
 */
package bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.view.View;
import android.widget.TextView;

import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.commponent.module.data.SportData;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonObject;
import com.hh.hre.thh.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import h.MainActivity;
import testutil.Screens;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class RainbowTest {
    /**
     * Start of today in seconds, since it is multiplied by 1000 before formatting. All planted
     * records are offsets from it.
     */
    private final long day = DateUtil.getDayStartTime();
    private final Screens screens = new Screens();
    /**
     * Set by openRainbow, so card() and the Home checks may only run after it.
     */
    private MainActivity main;

    @Before
    public void bindWatchService() {
        // The backend server is started before the watch service is bound.
        TestBackend.server();
        TestWatch.bind();
    }

    @After
    public void closeScreens() {
        screens.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in with the step goal; a watch an earlier test left connected has no steps to send. */
    private static void signIn(int goal) {
        // A watch left connected by an earlier test could still report steps. Clearing its records
        // and stepsToday makes the card start from 0 unless the test plants data.
        FakeWatch.clearRecords();
        FakeWatch.stepsToday = 0;
        JsonObject user = new JsonObject();
        user.addProperty("goalNum", goal);
        TestBackend.signIn(user);
    }

    /** Two active hours and 20 exercise minutes today (the watch sends no such records). */
    private void saveActivity() throws Exception {
        // Hours 8 and 9 give two type-20013 records, at day + 28800 and day + 32400, each with
        // value_is_activity_finish = 1; the card then shows 2 active hours. The type-20014 record
        // holds 20, shown as 20 exercise minutes.
        for (int h = 8; h <= 9; h++) {
            JSONObject values = new JSONObject().put("value_is_activity_finish", 1);
            HiDataManager.INSTANCE.saveData(new HealthData(20013, day + h * 3600, "AA", 1, values, new JSONObject(), new JSONArray()));
        }
        HiDataManager.INSTANCE.saveData(HealthData.create(20014, day + 8 * 3600, "AA", 20));
    }

    /** The text of a view of Home's rainbow card, "" until it is drawn. */
    private String card(int id) {
        // Looked up inside the rv_data list. An empty string before the card is bound lets waitFor
        // keep polling instead of failing on null.
        View view = main.findViewById(R.id.rv_data).findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** Home's tab, once its rainbow card shows the steps text; tapping the card (shown) opens the rainbow of its day. */
    private RainbowActivity openRainbow(String steps) {
        // Home's first tab is selected, and the card is tapped only once its step text matches, so
        // the day's data is loaded first. The clickable card is the parent of rainbow_view, and
        // the intent it starts opens RainbowActivity.
        main = screens.open(MainActivity.class, null).setup().get();
        main.getMBinding().tabLayout.getTabAt(0).select();
        TestBackend.waitFor(() -> card(R.id.tv_step_value).equals(steps));
        View card = (View) main.findViewById(R.id.rv_data).findViewById(R.id.rainbow_view).getParent();
        assertTrue(card.isShown());
        card.performClick();
        return screens.open(RainbowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Home's rainbow card shows today's figures against the goals; tapped, the day's rainbow shows them and proposes the least advanced ring. */
    @Test
    public void rainbowDay() throws Exception {
        signIn(8000);
        TestWatch.connect();
        FakeWatch.clearRecords();
        // The four planted hours sum to 1500 + 2300 + 700 + 1234 = 5734, which matches stepsToday.
        // The card is therefore expected to read 5734 of 8000.
        int[] hours = {1500, 2300, 700, 1234};
        for (int i = 0; i < hours.length; i++) FakeWatch.addHour(TestWatch.plantedHour(i), hours[i], 60, 0, 0, 0, 0);
        FakeWatch.stepsToday = 5734;
        saveActivity();
        RainbowActivity rainbow = openRainbow(rainbowCard(R.string.step, 5734, 8000));
        // With the goals shown here, active is 2 of 12 (about 17%), strength 20 of 30 (about 67%)
        // and steps 5734 of 8000 (about 72%). Active is least advanced, which is why
        // rainbow_proposal_active is expected.
        assertEquals(rainbowCard(R.string.rainbow_active, 2, 12), card(R.id.tv_active_value));
        assertEquals(rainbowCard(R.string.rainbow_strength, 20, 30), card(R.id.tv_strength_value));
        TestBackend.waitFor(() -> text(rainbow, R.id.tv_step_value).equals("5734"));
        // day is in seconds, so it is multiplied by 1000 for the formatter.
        assertEquals(DateUtil.toString(day * 1000, "yyyy/MM/dd"), text(rainbow, R.id.tv_date));
        assertEquals("2", text(rainbow, R.id.tv_active_value));
        assertEquals("20", text(rainbow, R.id.tv_strength_value));
        assertEquals(rainbow.getString(R.string.rainbow_proposal_active), text(rainbow, R.id.tv_proposal));
        assertEquals("5734", ((TextView) rainbow.findViewById(R.id.ll_step_space).findViewById(R.id.tv_space_value)).getText().toString());
    }

    /**
     * Builds a card line as the label, a space, the value and rainbow_goal formatted with the
     * goal. For example, steps 5734 with goal 8000 gives the step label, then " 5734", then the
     * goal text for 8000.
     */
    private static String rainbowCard(int name, int value, int goal) {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        return c.getString(name) + " " + value + c.getString(R.string.rainbow_goal, goal);
    }

    /** The rainbow's goals: an active-hours goal out of range is refused; a valid one, and a step goal saved on the goal screen, reach Home's card and ring without a sync. */
    @Test
    public void rainbowGoals() {
        signIn(8000);
        RainbowActivity rainbow = openRainbow(rainbowCard(R.string.step, 0, 8000));
        View menu = ((a.TopBar) rainbow.findViewById(R.id.mTopBar)).tvMenu;
        // The menu is checked as shown before clicking, because performClick also works on a
        // hidden view.
        assertTrue(menu.isShown());
        menu.performClick();
        RainbowSettingActivity setting = screens.open(RainbowSettingActivity.class, shadowOf(rainbow).getNextStartedActivity()).setup().get();
        assertEquals("12", text(setting, R.id.tv_active_value));
        // 30 is entered first and then 10. The range error formatted with 1 and 24 is expected
        // afterwards, and the field must end at 10, so the out-of-range value left no trace.
        for (String value : new String[]{"30", "10"}) {
            tap(setting.findViewById(R.id.active_layout));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(value);
            tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            // Runs the work posted by the dialog's positive button before the next entry or
            // assertion.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(setting.getString(R.string.rainbow_goal_error, 1, 24), TestBackend.toastText());
        assertEquals("10", text(setting, R.id.tv_active_value));
        // Home's card must pick up the new goal of 10 with 0 active hours, without any watch sync.
        TestBackend.waitFor(() -> card(R.id.tv_active_value).equals(rainbowCard(R.string.rainbow_active, 0, 10)));

        tap(setting.findViewById(R.id.walk_layout));
        ME goal = screens.open(ME.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        ((SeekBar) goal.findViewById(R.id.seek_bar)).setProgress(9);
        tap(goal.findViewById(R.id.save));
        TestBackend.waitFor(() -> card(R.id.tv_step_value).equals(rainbowCard(R.string.step, 0, 10000))
                && text(main, R.id.tv_sport_step).equals(main.getString(R.string.sport_diff, "10000")));
    }

    /**
     * The visibility check makes a hidden view fail the test instead of being clicked silently.
     */
    private static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
    }

    /** Tapping active hours or exercise minutes opens their week page; strength is split by the watch's sessions, the rest counted as other; two quick taps back show the week two back. */
    @Test
    public void rainbowTabs() throws Exception {
        signIn(8000);
        saveActivity();
        // One watch session starts at 8:00, beside the 20 exercise minutes from saveActivity. The
        // strength page is expected to split those minutes 50% running and 50% other.
        HiDataManager.INSTANCE.saveSportData(new SportData().create(1, "AA", 256, day + 8 * 3600, 600, 1000, 50f, 1500, "Watch", 120));
        RainbowActivity rainbow = openRainbow(rainbowCard(R.string.step, 0, 8000));
        tap(rainbow.findViewById(R.id.active_layout));
        shadowOf(Looper.getMainLooper()).idle();
        View page = rainbow.getSupportFragmentManager().getFragments().get(0).requireView();
        TestBackend.waitFor(() -> text(page, R.id.tvTime).equals("2 h"));
        // The remaining count is the second entry of RainbowActivity.goals() minus the 2 active
        // hours done.
        assertEquals(rainbow.getString(R.string.rainbow_to_go, RainbowActivity.goals()[1] - 2), text(page, R.id.tvStatus));
        assertEquals("2 h", text(page, R.id.total_active_time));

        // Back closes the active-hours page so the strength tile can be tapped on the rainbow
        // itself.
        rainbow.getOnBackPressedDispatcher().onBackPressed();
        tap(rainbow.findViewById(R.id.strength_layout));
        shadowOf(Looper.getMainLooper()).idle();
        View strength = rainbow.getSupportFragmentManager().getFragments().get(0).requireView();
        TestBackend.waitFor(() -> text(strength, R.id.tvData).equals("20 min"));
        assertEquals(rainbow.getString(R.string.step_goal_run) + " 50%", text(strength, R.id.run_strength_percent));
        assertEquals(rainbow.getString(R.string.rainbow_other) + " 50%", text(strength, R.id.other_strength_percent));

        // Each tap steps back one week, so two taps reach the week that starts 14 days before
        // today.
        tap(strength.findViewById(R.id.iv_last));
        tap(strength.findViewById(R.id.iv_last));
        // The 7200-second margin keeps the point inside the target day even if a one-hour clock
        // shift lies between, so getDayStartTime returns that day's start. The page shows it as
        // MM/dd with 0 minutes, since nothing is stored that far back.
        long twoBack = DateUtil.getDayStartTime(day - 14 * 86400 + 7200);
        TestBackend.waitFor(() -> text(strength, R.id.tvTime).equals(DateUtil.toString(twoBack * 1000, "MM/dd")));
        assertEquals("0 min", text(strength, R.id.tvData));
    }

    /**
     * Overload for fragment pages, which are Views rather than Activities.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}

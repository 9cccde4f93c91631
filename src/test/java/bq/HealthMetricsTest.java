/*
 * Robolectric tests of the health-metric screens, plus the daily report and stress articles. They
 * cover stress, temperature (week view and hand entry), respiration, immunity, effective activity,
 * weight, the shared top-bar menu, the daily report and stress articles. Records go in through
 * HiDataManager with their type codes, such as 10006, 10007, 10008, 10010 and 10011. open passes
 * lastTime set to 01:00 today. TestBackend.stored reads back what a screen saved, and
 * TestBackend.toastText reads the toast shown. Most checks poll screen text with waitText, because
 * data loads asynchronously.
 */
package bq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.data.HiDataManager;
import com.google.gson.JsonObject;
import com.hh.hre.thh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import bn.DY;
import bo.EA;
import bo.EB;
import bp.ImmunityActivity;
import bp.ImmunityInfoActivity;
import br.EH;
import bs.EJ;
import bs.EK;
import stubserver.HealthRoutes;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class HealthMetricsTest {
    /**
     * 01:00 today in seconds. Offsets of up to an hour keep records within the same day.
     */
    private final long hour = DateUtil.getDayStartTime() + 3600;

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("lastTime", hour);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the view's text equals the expected text, since these screens fill in after
     * loading.
     */
    private static void waitText(Activity activity, int id, String text) {
        TestBackend.waitFor(() -> text.equals(text(activity, id)));
    }

    /** The day's stress readings give its range; sharing opens the share page on the same tab. */
    @Test
    public void fatigueDayAndShare() {
        TestBackend.signIn(new JsonObject());
        // Stress readings of 35 and 82 an hour apart give a minimum of "35" and a maximum of "82".
        HiDataManager.INSTANCE.saveData(HealthData.create(10006, hour, "AA", 35));
        HiDataManager.INSTANCE.saveData(HealthData.create(10006, hour + 3600, "AA", 82));
        EA fatigue = open(EA.class);
        waitText(fatigue, R.id.tv_max, "82");
        assertEquals("35", text(fatigue, R.id.tv_min));
        // share(0) on the first fragment must start the share screen with position 0.
        fatigue.fragments[0].share(0);
        Intent intent = Shadows.shadowOf(fatigue).getNextStartedActivity();
        assertEquals(EB.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("position", -1));
    }

    /** The week page shows the range and average of the week's temperatures. */
    @Test
    public void temperatureWeek() {
        // Readings of 36.5 and 37.5 give the range "36.5-37.5" and the average (36.5 + 37.5) / 2 =
        // 37.0.
        HiDataManager.INSTANCE.saveData(HealthData.createTem(hour, 36.5f, "AA"));
        HiDataManager.INSTANCE.saveData(HealthData.createTem(hour + 3600, 37.5f, "AA"));
        EE temperature = open(EE.class);
        View range = temperature.findViewById(R.id.card_bg_range);
        TestBackend.waitFor(() -> "36.5-37.5".equals(((TextView) range.findViewById(R.id.tv_value)).getText().toString()));
        assertEquals("37.0", ((TextView) temperature.findViewById(R.id.card_bg_avg).findViewById(R.id.tv_value)).getText().toString());
    }

    /** A temperature entered by hand is stored as the phone's; a future day is refused; °F is stored in °C. */
    @Test
    public void temperatureByHand() {
        TestBackend.signIn(new JsonObject());
        EF entry = Robolectric.buildActivity(EF.class).setup().get();
        // Tomorrow is picked and confirmed, and the looper is idled so the choice applies. The
        // entry's day must then be tomorrow's start in seconds, and adding must be refused with
        // add_data_time_out and nothing stored.
        entry.findViewById(R.id.ll_date).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(DateUtil.getDayStartTime(tomorrow.getTimeInMillis() / 1000), entry.getMDayTime());
        entry.findViewById(R.id.tv_add).performClick();
        TestBackend.waitFor(() -> entry.getString(R.string.add_data_time_out).equals(TestBackend.toastText()));
        assertTrue(TestBackend.stored(10007).isEmpty());

        // A fresh entry screen with its default date and time stores one record.
        Robolectric.buildActivity(EF.class).setup().get().findViewById(R.id.tv_add).performClick();
        TestBackend.waitFor(() -> TestBackend.stored(10007).size() == 1);
        UserModel user = UserDao.getUser();
        // Unit 1 switches the entry screen to the Fahrenheit label.
        user.setTemperatureUnit(1);
        UserDao.saveUser(user);
        EF fahrenheit = Robolectric.buildActivity(EF.class).setup().get();
        assertEquals("\u2109", text(fahrenheit, R.id.tv_unit));
        fahrenheit.findViewById(R.id.ll_time).performClick();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar earlier = Calendar.getInstance();
        // The time is set one minute back and then added. Both stored records must carry "Phone"
        // and 36.0, so the Fahrenheit entry is stored in Celsius.
        earlier.add(Calendar.MINUTE, -1);
        time.updateTime(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        fahrenheit.findViewById(R.id.tv_add).performClick();
        TestBackend.waitFor(() -> TestBackend.stored(10007).size() == 2);
        List<HealthData> saved = TestBackend.stored(10007);
        for (HealthData data : saved) {
            assertEquals("Phone", data.getMac());
            assertEquals(36.0f, data.getValueF(), 0.01f);
        }
    }

    /** The respiration page shows the day's breathing rates. */
    @Test
    public void respirationDay() {
        // Rates of 16 and 22 a minute apart give a maximum of "22".
        HiDataManager.INSTANCE.saveData(HealthData.create(10008, hour, "AA", 16));
        HiDataManager.INSTANCE.saveData(HealthData.create(10008, hour + 60, "AA", 22));
        waitText(open(DY.class), R.id.tv_max, "22");
    }

    /** The immunity overview expands into the detail page of levels. */
    @Test
    public void immunityExplained() {
        ImmunityActivity overview = Robolectric.buildActivity(ImmunityActivity.class).setup().get();
        ((a.TopBar) overview.findViewById(R.id.m_top_bar)).tvTitle.performClick();
        Intent intent = Shadows.shadowOf(overview).getNextStartedActivity();
        ImmunityInfoActivity info = Robolectric.buildActivity(ImmunityInfoActivity.class, intent).setup().get();
        assertEquals(info.getString(R.string.mianyili_piangao), text(info, R.id.tv10));
    }

    /** The week page adds up the week's effective activity minutes. */
    @Test
    public void validActivityWeek() {
        // 30 + 15 = 45 effective minutes for the week.
        HiDataManager.INSTANCE.saveData(HealthData.create(10010, hour, "AA", 30));
        HiDataManager.INSTANCE.saveData(HealthData.create(10010, hour + 3600, "AA", 15));
        waitText(open(EH.class), R.id.tv_all, "45");
    }

    /** A weight entered by hand shows on the day page with its BMI class; a missing value is refused. */
    @Test
    public void weightEnteredByHand() {
        // A height of 175 lets BMI be computed. 70.5 / 1.75² = 70.5 / 3.0625 ≈ 23.02, shown as
        // "BMI 23.0" with the normal class.
        JsonObject user = new JsonObject();
        user.addProperty("height", 175);
        TestBackend.signIn(user);
        EK entry = Robolectric.buildActivity(EK.class).setup().get();
        // Saving with no value must show weight_input_error. The later check reads index 0 of the
        // stored list, so the refused save must not have stored a record.
        entry.findViewById(R.id.tv_save).performClick();
        assertEquals(entry.getString(R.string.weight_input_error), TestBackend.toastText());
        ((EditText) entry.findViewById(R.id.et_value)).setText("70.5");
        entry.findViewById(R.id.tv_save).performClick();
        assertEquals(70.5f, TestBackend.stored(10011).get(0).getValueF(), 0.01f);
        EJ weight = Robolectric.buildActivity(EJ.class).setup().get();
        waitText(weight, R.id.tv_weight_value, "70.5");
        assertEquals("BMI 23.0 " + weight.getString(R.string.weight_bmi_normal), text(weight, R.id.tv_mbi_type));
    }

    /**
     * Opens the top bar's menu dialog, clicks the row at index in the dialog's first list, and
     * returns the intent that row started. Index 1 and index 2 are used below.
     */
    private static Intent menu(Activity screen, int index) {
        View icon = ((a.TopBar) screen.findViewById(R.id.m_top_bar)).ivMenu;
        assertTrue(icon.isShown());
        icon.performClick();
        android.view.ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View item = ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(index);
        assertTrue(item.isShown());
        item.performClick();
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    /** A metric page's shown menu opens its monthly history with the stored months, and its explanation. */
    @Test
    public void respirationAllDataAndExplanation() {
        HiDataManager.INSTANCE.saveData(HealthData.create(10008, hour, "AA", 18));
        DY respiration = open(DY.class);
        bh.DK all = Robolectric.buildActivity(bh.DK.class, menu(respiration, 1)).setup().get();
        RecyclerView months = all.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() > 0);
        Intent explain = menu(respiration, 2);
        // The explanation intent carries the metric's type, here 10008.
        assertEquals(10008, explain.getIntExtra("type", 0));
        bj.DO info = Robolectric.buildActivity(bj.DO.class, explain).setup().get();
        assertTrue(hasText(info.getWindow().getDecorView(), info.getString(R.string.info_breathe)));
    }

    /**
     * Depth-first search of the view tree. contentEquals compares the text even when getText
     * returns a non-String CharSequence.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof android.view.ViewGroup)) return false;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The daily report sums up yesterday's steps. */
    @Test
    public void dailyReport() {
        // Yesterday's start is today's start minus 86400 seconds, and 4321 steps are saved at
        // 01:00 yesterday. The report's steps line must equal report_steps formatted with 4321.
        long yesterday = DateUtil.getDayStartTime() - 86400;
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createStep(10000, yesterday + 3600, "AA", "Watch", 4321, 100));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.evvara.feature.health.report.HealthReportDialog.showHealthReportDialog(home);
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> home.getString(R.string.report_steps, 4321).equals(((TextView) report.findViewById(R.id.tv_steps)).getText().toString()));
    }

    /** The stress page lists the articles published for its info type. */
    @Test
    public void fatigueArticles() {
        TestBackend.signIn(new JsonObject());
        // Articles are published for info types "18" and "11", and the stress page must list
        // exactly one of them.
        HealthRoutes.publish(TestBackend.server(), "18", null, "Breathe out stress", "https://example.org/stress");
        HealthRoutes.publish(TestBackend.server(), "11", null, "Fever", "https://example.org/fever");
        EA fatigue = open(EA.class);
        RecyclerView list = fatigue.findViewById(R.id.rv_adv);
        // The first request of the JVM starts the network stack, which can take longer than one wait.
        for (int i = 0; i < 3 && (list.getAdapter() == null || list.getAdapter().getItemCount() != 1); i++) {
            try {
                TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            } catch (AssertionError slow) {
                if (i == 2) throw slow;
            }
        }
        // The articles header must be visible once the list has its one item.
        assertEquals(View.VISIBLE, fatigue.findViewById(R.id.tv_adv).getVisibility());
    }
}

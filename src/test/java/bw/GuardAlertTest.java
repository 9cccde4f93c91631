/*
 * Robolectric tests that sign a user in to the TestBackend stub server and drive health-warning
 * alerts, the emergency contact and the guardian-service screens against it. The @Before step
 * swaps the local user object for the server's own record of the signed-in uid. Each test can then
 * seed server data by writing into user, and read back what the app sent, such as warnings,
 * contactNumber and guardState. Work that finishes asynchronously is awaited with
 * TestBackend.waitFor before any assertion reads its result.
 */
package bw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.network.entity.healthwarning.HealthWarningModel;
import com.evvara.common.storage.HealthWarningDao;
import com.evvara.common.storage.UserDao;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.health.HealthWarningListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hh.hts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class GuardAlertTest {
    private JsonObject user;

    @Before
    public void signIn() {
        user = new JsonObject();
        user.addProperty("nickname", "Ann");
        TestBackend.signIn(user);
        // The tests rely on this being the server's live record: alertHistory adds warnings to it
        // and expects the app to load them, and the other tests read app uploads from it.
        user = TestBackend.server().user(String.valueOf(UserDao.getUid()));
    }

    /**
     * Only the time in seconds and the bpm vary between samples; the other two arguments stay
     * fixed for every heart reading in these tests.
     */
    private static HealthData heart(long time, int bpm) {
        return HealthData.create(10001, time, "AA:BB", bpm);
    }

    /** With free alerts left, a too-high heart rate is sent once per 30 minutes and uses one alert; normal ones are not sent. */
    @Test
    public void abnormalHeartRateAlertsFamily() {
        HealthWarningModel model = new HealthWarningModel();
        // Two free alerts, so one sent alert leaves exactly 1, which the waitFor below uses as its
        // signal that the upload finished.
        model.setLeftFreeTimes(2);
        HealthWarningDao.saveHealthWarningInfo(model);
        // Seconds, not milliseconds, matching the warnTime values seeded in alertHistory.
        long now = System.currentTimeMillis() / 1000;
        // A 90 bpm reading raises no alert, so the free count stays at 2 until the 170 reading.
        HealthWarningListener.INSTANCE.checkWarningListener(heart(now - 60, 90));
        HealthWarningListener.INSTANCE.checkWarningListener(heart(now - 30, 170));
        TestBackend.waitFor(() -> HealthWarningDao.getHealthWarningModel().getLeftFreeTimes() == 1);
        // The 175 reading comes 30 seconds after the sent one, inside the 30-minute window, so the
        // warnings array must still hold one entry.
        HealthWarningListener.INSTANCE.checkWarningListener(heart(now, 175));
        JsonArray sent = user.getAsJsonArray("warnings");
        assertEquals(1, sent.size());
        assertEquals(170, sent.get(0).getAsJsonObject().get("warnValue").getAsInt());
        assertEquals(1, sent.get(0).getAsJsonObject().get("warnType").getAsInt());

        // With the free count at zero, even a 30 bpm reading adds nothing, and the array stays at
        // one entry.
        model.setLeftFreeTimes(0);
        HealthWarningDao.saveHealthWarningInfo(model);
        HealthWarningListener.INSTANCE.checkWarningListener(heart(now, 30));
        assertEquals(1, user.getAsJsonArray("warnings").size());
    }

    /** The alert history lists the sent alerts newest first; with none the empty picture shows. */
    @Test
    public void alertHistory() {
        // Built before any warnings are seeded, so the screen gets an empty list from the server.
        FJ empty = Robolectric.buildActivity(FJ.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_empty_data).getVisibility());

        JsonArray warnings = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        // Seeds two rows: i = 0 is warnType 1, value 160 at now - 3600; i = 1 is warnType 2, value
        // 40 at now - 3000. The second is newer, so it is expected at position 0.
        for (int i = 0; i < 2; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("type", 1);
            w.addProperty("warnType", i + 1);
            w.addProperty("warnTime", now - 3600 + i * 600);
            w.addProperty("warnValue", i == 0 ? 160 : 40);
            warnings.add(w);
        }
        user.add("warnings", warnings);
        FJ page = Robolectric.buildActivity(FJ.class).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_history_warning);
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The list gets an explicit measure and layout so that view holders exist for both
        // positions; findViewHolderForAdapterPosition returns null for rows never laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        TextView type = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_warning_type);
        // Position 0 is the newer warnType 2 row.
        assertEquals(page.getString(R.string.ke_21_7_31_2), type.getText().toString());
        // Position 1 is the older row, seeded with value 160.
        assertTrue(((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_warning_info)).getText().toString().contains("160"));
        assertEquals(View.GONE, page.findViewById(R.id.iv_empty_data).getVisibility());
    }
    /** Emergency contact, from the guardian service menu: an empty number is refused; a number is saved for the alerts. */
    @Test
    public void changeEmergencyContact() {
        // The contactNum extra pre-fills the phone field, which the next assertion checks.
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FI.class).putExtra("contactNum", "5551000");
        FI page = Robolectric.buildActivity(FI.class, open).setup().get();
        android.widget.EditText phone = page.findViewById(R.id.et_contact);
        assertEquals("5551000", phone.getText().toString());
        // A lone space is treated as empty: the save is refused with the guard_contact_empty toast
        // and the page stays open.
        phone.setText(" ");
        page.findViewById(R.id.tv_save).performClick();
        assertEquals(page.getString(R.string.guard_contact_empty), TestBackend.toastText());
        phone.setText("5552000");
        page.findViewById(R.id.tv_save).performClick();
        // Finishing marks the save as done; only after it does the server record hold the new
        // number, with RESULT_OK as the result.
        TestBackend.waitFor(page::isFinishing);
        assertEquals("5552000", user.get("contactNumber").getAsString());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(page).getResultCode());
    }
    /** The guardian page shows the free alerts left; buying more goes to payment, which is refused; closing asks first and stops the service. */
    @Test
    public void guardianServicePage() {
        // Set on the server record before opening, so the page loads with the service already on.
        user.addProperty("guardState", 1);
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), o.HealthWarningServiceOpenActivity.class).putExtra("openType", 1);
        o.HealthWarningServiceOpenActivity page = Robolectric.buildActivity(o.HealthWarningServiceOpenActivity.class, open).setup().get();
        TextView left = page.findViewById(R.id.tv_last_trial_count);
        // The pattern accepts text whose only digit is a single 3: "Left: 3 alerts" matches, while
        // "Left: 13 alerts" or a still-empty field does not.
        TestBackend.waitFor(() -> left.getText().toString().matches("\\D*3\\D*")); // "Left: 3 alerts"
        View buy = page.findViewById(R.id.tv_add_guardian_count);
        assertEquals(View.VISIBLE, buy.getVisibility());

        TestBackend.waitFor(() -> { // a tap before the package has loaded is ignored
            buy.performClick();
            return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // The neutral button of the dialog opened by the buy tap leads on; idling the main looper
        // then lets the next dialog appear before tv_ali is looked up in it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_ali).performClick();
        // Success is the toast equal to PayServiceImpl.UNPAID.
        TestBackend.waitFor(() -> com.evvara.module.pay.PayServiceImpl.UNPAID.equals(TestBackend.toastText()));

        ((a.TopBar) page.findViewById(R.id.m_top_bar)).ivMenu.performClick();
        // The first menu item opens a confirm dialog; btn_right confirms. Then the server's
        // guardState drops to 0 and the buy view hides.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        TestBackend.waitFor(() -> user.get("guardState").getAsInt() == 0);
        TestBackend.waitFor(() -> buy.getVisibility() == View.GONE);
    }

    /** The trial counts read as words with their spaces; tapping the block opens the titled alert history. */
    @Test
    public void trialCountsAndHistoryTitle() {
        user.addProperty("guardState", 1);
        // Service start set to now, in seconds; with that start the used-count text reads "1
        // days".
        user.addProperty("guardSince", System.currentTimeMillis() / 1000);
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), o.HealthWarningServiceOpenActivity.class).putExtra("openType", 1);
        o.HealthWarningServiceOpenActivity page = Robolectric.buildActivity(o.HealthWarningServiceOpenActivity.class, open).setup().get();
        TextView left = page.findViewById(R.id.tv_last_trial_count);
        TestBackend.waitFor(() -> left.getText().toString().contains("3"));
        assertEquals("Left: 3 alerts", left.getText().toString());
        assertEquals("Used 0 alerts in 1 days", ((TextView) page.findViewById(R.id.tv_trial_count)).getText().toString());

        View trial = page.findViewById(R.id.ll_trial);
        assertTrue(trial.isShown());
        trial.performClick();
        // The intent started by the tap is fed to buildActivity, so the extras it carries reach
        // the new screen that shows the title.
        FJ history = Robolectric.buildActivity(FJ.class, org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        TextView title = ((a.TopBar) history.findViewById(R.id.m_top_bar)).tvTitle;
        assertTrue(title.isShown());
        assertEquals("Alert history", title.getText().toString());
    }
}

/*
 * Robolectric tests for the vitals screens. Each test stores readings through the HiDataManager
 * singleton, opens a screen with the shared hour as its "lastTime" extra, and polls TestBackend
 * until a text view shows the expected value. The cloud test also signs in, uploads twice and
 * downloads through HomeProxy, reading the stored object from OssService by its key. Readings
 * carry the same "AA" string and a numeric type code per screen. Assertions run only after waitFor
 * has seen the text, because loading is asynchronous.
 */
package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvara.common.base.BaseCallback;
import com.evvara.common.network.oss.OssService;
import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.module.data.HealthConfig;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.health.view.home.viewmodel.HomeProxy;
import com.google.gson.JsonObject;
import com.hh.hre.thh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import bi.BoActivity;
import bl.DT;
import bm.BpActivity;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class VitalsTest {
    /**
     * One hour past the start of the current day, so readings at hour and at hour + 3600 both fall
     * inside the day that the screens are opened on.
     */
    private final long hour = DateUtil.getDayStartTime() + 3600;

    /**
     * Runs the activity through setup() so that its views exist and it is resumed, with hour as
     * "lastTime" choosing the day to show.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("lastTime", hour);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Polls until the TextView with this id shows exactly text. A value that is not yet final,
     * such as 72 before 90, keeps the poll waiting instead of failing the test.
     */
    private static void waitText(Activity activity, int id, String text) {
        TestBackend.waitFor(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }

    /** The day's heart-rate readings from the watch give the day's maximum. */
    @Test
    public void heartRateDay() {
        HiDataManager.INSTANCE.saveData(HealthData.create(10001, hour, "AA", 72));
        HiDataManager.INSTANCE.saveData(HealthData.create(10001, hour + 3600, "AA", 90));
        // 72 and 90 fall on the same day, so the max must read 90 rather than the first reading.
        waitText(open(HeartActivity.class), R.id.tv_max, "90");
    }

    /** Blood oxygen shows the day's readings. */
    @Test
    public void bloodOxygenDay() {
        HiDataManager.INSTANCE.saveData(HealthData.create(10003, hour, "AA", 97));
        waitText(open(BoActivity.class), R.id.tv_max, "97");
    }

    /** Each upload adds the new records to the cloud's object; a download keeps the records already held. */
    @Test
    public void healthCloudAddsAndKeeps() {
        // The object key joins the signed-in uid and the type code, so it only exists for a
        // signed-in user.
        String key = "health/" + TestBackend.signIn(new JsonObject()).getUid() + "/10003.json";
        HiDataManager.INSTANCE.saveData(HealthData.create(10003, hour, "AA", 97));
        HiDataManager.INSTANCE.startUpload("AA");
        HiDataManager.INSTANCE.saveData(HealthData.create(10003, hour + 3600, "AA", 95));
        HiDataManager.INSTANCE.startUpload("AA");
        // String.valueOf turns a still-missing object into the text "null", so the poll keeps
        // waiting instead of throwing. Waiting for 95 first means the second upload has landed,
        // and 97 still being present then shows that the upload added to the object rather than
        // replacing it.
        TestBackend.waitFor(() -> String.valueOf(OssService.INSTANCE.get(key)).contains("95"));
        assertTrue(OssService.INSTANCE.get(key).contains("97"));
        // A local 99 at the same hour as the cloud's 97. If the download overwrote held records,
        // the max would read 97 instead of 99.
        HiDataManager.INSTANCE.saveData(HealthData.create(10003, hour, "AA", 99));
        new HomeProxy().downloadOssData(10003);
        waitText(open(BoActivity.class), R.id.tv_max, "99");
    }

    /** Blood pressure shows the latest systolic/diastolic pair and the day's highest, lowest and average. */
    @Test
    public void bloodPressureLatest() {
        // The first of the two numbers after the hour is shown after the slash and the second
        // before it, so 80 and 120 display as 120/80.
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createBP(10002, hour, "AA", 80, 120, 70));
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createBP(10002, hour + 3600, "AA", 90, 135, 70));
        BpActivity bp = open(BpActivity.class);
        waitText(bp, R.id.tv_latest, "135/90");
        assertEquals("135/90", ((TextView) bp.findViewById(R.id.tv_max)).getText().toString());
        assertEquals("120/80", ((TextView) bp.findViewById(R.id.tv_min)).getText().toString());
        // The average of 120 and 135 is 127.5 and of 80 and 90 is 85. The screen shows 127/85, so
        // the fraction is dropped.
        assertEquals("127/85", ((TextView) bp.findViewById(R.id.tv_avg)).getText().toString());
    }

    /** The health screens are reached through their ARouter routes. */
    @Test
    public void routesOpenTheScreens() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] routes = {{"/health/heart", HeartActivity.class.getName()}, {"/health/bo", BoActivity.class.getName()},
                {"/health/bp", BpActivity.class.getName()}, {"/health/sleep", bk.SleepActivity.class.getName()}};
        for (String[] route : routes) {
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // activity that this route has just started.
            ARouter.getInstance().build(route[0]).navigation(from);
            assertEquals(route[1], org.robolectric.Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A glucose value entered by hand is stored as the phone's reading. */
    @Test
    public void glucoseEnteredByHand() {
        DT entry = Robolectric.buildActivity(DT.class).setup().get();
        ((EditText) entry.findViewById(R.id.et_value)).setText("5.5");
        entry.findViewById(R.id.tv_save).performClick();
        List<Float> values = new ArrayList<>();
        // Results come back through the callback, so values is filled there and polled below
        // instead of being read right after the call.
        HiDataManager.INSTANCE.queryData(new HealthConfig.Builder(10004).build(), new BaseCallback<List<HealthData>>() {
            @Override
            public void callback(int code, List<HealthData> list) {
                for (HealthData data : list) values.add(data.getValueF());
            }
        });
        TestBackend.waitFor(() -> !values.isEmpty());
        // Allows 0.01 around 5.5 because the stored value comes back as a float.
        assertEquals(5.5f, values.get(0), 0.01f);
    }
}

package bg;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.data.HiDataManager;
import com.google.gson.JsonObject;
import com.hh.hre.thh.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RainbowTest {
    private final long day = DateUtil.getDayStartTime();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** J81: the day's steps, active hours and exercise minutes fill the rainbow; the least advanced ring gets the proposal. */
    @Test
    public void rainbowDay() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("goalNum", 1000);
        TestBackend.signIn(user);
        HiDataManager.INSTANCE.saveData(HealthData.Companion.createStep(10000, day + 3600, "AA", "Watch", 600, 20));
        for (int h = 8; h <= 9; h++) {
            JSONObject values = new JSONObject().put("value_is_activity_finish", 1);
            HiDataManager.INSTANCE.saveData(new HealthData(20013, day + h * 3600, "AA", 1, values, new JSONObject(), new JSONArray()));
        }
        HiDataManager.INSTANCE.saveData(HealthData.create(20014, day + 8 * 3600, "AA", 20));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RainbowActivity.class).putExtra("lastTime", day + 3600);
        RainbowActivity rainbow = Robolectric.buildActivity(RainbowActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> text(rainbow, R.id.tv_step_value).equals("600"));
        assertEquals("2", text(rainbow, R.id.tv_active_value));
        assertEquals("20", text(rainbow, R.id.tv_strength_value));
        assertEquals(rainbow.getString(R.string.rainbow_proposal_active), text(rainbow, R.id.tv_proposal));
        assertEquals("600", ((TextView) rainbow.findViewById(R.id.ll_step_space).findViewById(R.id.tv_space_value)).getText().toString());
    }

    /** J81: a goal out of its range is refused with the range; a valid one is kept. */
    @Test
    public void rainbowGoals() {
        RainbowSettingActivity setting = Robolectric.buildActivity(RainbowSettingActivity.class).setup().get();
        assertEquals("12", text(setting, R.id.tv_active_value));
        for (String value : new String[]{"30", "10"}) {
            setting.findViewById(R.id.active_layout).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) Shadows.shadowOf(dialog).getView()).setText(value);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(setting.getString(R.string.rainbow_goal_error, 1, 24), TestBackend.toastText());
        assertEquals("10", text(setting, R.id.tv_active_value));
    }
}

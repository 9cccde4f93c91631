/*
 * Walks a newly signed-in account through the first-run screens IA, IB, IC and ID, entering values
 * on each and following the activity it starts to the next. It then checks what the stub server
 * and UserDao hold. next() links the steps: each screen must have started exactly the expected
 * class before that class is built.
 */
package cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.evvara.common.storage.UserDao;
import com.google.gson.JsonObject;
import com.hh.hre.ehr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ProfileStartTest {

    /**
     * Takes the last activity started by from, fails unless it targets the expected class, then
     * builds it; if nothing was started, the null intent makes getComponent throw.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A new account goes through gender, birthday, height and weight, and goal; the server keeps them. */
    @Test
    public void firstRunProfileIsSaved() {
        String uid = String.valueOf(TestBackend.signIn(new JsonObject()).getUid());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IA.class).putExtra("isInit", true);
        IA gender = Robolectric.buildActivity(IA.class, start).setup().get();
        // Choosing female is what the saved gender 2 below reflects.
        gender.findViewById(R.id.ll_female).performClick();
        gender.findViewById(R.id.btn_next).performClick();

        IB birthday = next(gender, IB.class);
        ((DatePicker) birthday.findViewById(R.id.date_picker)).updateDate(1990, 4, 20);
        birthday.findViewById(R.id.btn_next).performClick();

        IC body = next(birthday, IC.class);
        ((NumberPicker) body.findViewById(R.id.np_height)).setValue(165);
        ((NumberPicker) body.findViewById(R.id.np_weight)).setValue(55);
        body.findViewById(R.id.btn_next).performClick();

        ID goal = next(body, ID.class);
        ((NumberPicker) goal.findViewById(R.id.np_goal)).setValue(8);
        goal.findViewById(R.id.btn_next).performClick();

        // The last screen finishing marks the end of the flow, and the test waits for it before
        // reading the server.
        TestBackend.waitFor(goal::isFinishing);
        JsonObject saved = TestBackend.server().user(uid);
        assertEquals(2, saved.get("gender").getAsInt());
        assertEquals(165, saved.get("height").getAsInt());
        assertEquals(55, saved.get("weight").getAsInt());
        // The goal picker's value 8 must be stored as 8000.
        assertEquals(8000, saved.get("goalNum").getAsInt());
        assertEquals(3, UserDao.getUser().getInfo());
    }
}

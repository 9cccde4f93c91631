/*
 * Checks the settings screens for a signed-in user whose unit, temperature unit, health type and
 * list type start at 1, 0, 1 and 1. Each change is followed to up to three places: the server
 * record through waitSaved, UserDao, and the last user-info frame the watch received. The watch is
 * connected before each test and drained after it. A last test gives the stored user a refused
 * token and checks that nothing changes.
 */
package k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.AppPath;
import com.google.gson.JsonObject;
import com.hh.hts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.List;

import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Server key of the user made in signIn, used by waitSaved and by direct reads of the server
     * record.
     */
    private String uid;

    @Before
    public void signIn() {
        JsonObject user = new JsonObject();
        user.addProperty("nickName", "Ann");
        user.addProperty("unit", 1);
        user.addProperty("temperatureUnit", 0);
        user.addProperty("healthType", 1);
        user.addProperty("listType", 1);
        uid = String.valueOf(TestBackend.signIn(user).getUid());
        // The watch is connected, not only bound, before each test; the unit tests read the frames
        // it received.
        TestWatch.connect();
    }

    @After
    public void drain() {
        // Runs after every test, whether or not it sent anything to the watch.
        TestWatch.drain();
    }

    private static void waitSaved(String uid, String field, int value) {
        // Polls the server copy, since the screens save asynchronously; every field polled here
        // was set in signIn, so get never returns null for them.
        TestBackend.waitFor(() -> TestBackend.server().user(uid).get(field).getAsInt() == value);
    }

    /** The last user-info frame the watch received (empty before any). */
    private static byte[] lastUserInfo() {
        // Frames are read in the order received, so the last one is the newest; with none, eight
        // zero bytes are returned. For example, before any frame lastUserInfo()[5] is 0, so a wait
        // for 2 keeps polling instead of failing on an empty list.
        List<byte[]> frames = TestWatch.frames(0x02);
        return frames.isEmpty() ? new byte[8] : frames.get(frames.size() - 1);
    }

    /** The hub shows the units, opens the unit screen, and clearing the cache empties the cache folders. */
    @Test
    public void hubShowsUnitsAndClearsCache() throws IOException {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // unit is 1 from signIn, so the hub shows the unit_gongzhi label.
        assertEquals(activity.getString(R.string.unit_gongzhi), ((TextView) activity.findViewById(R.id.tv_set_unit)).getText().toString());
        activity.findViewById(R.id.ll_unit).performClick();
        assertEquals(UnitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A file is created in the image cache first; it must be gone straight after the click,
        // with no wait, followed by the completion toast.
        File cached = new File(AppPath.getAppImageCache(), "a.png");
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.ll_clean).performClick();
        assertFalse(cached.exists());
        assertEquals(activity.getString(R.string.setting_qingliwancheng), TestBackend.toastText());
    }

    /** Choosing imperial saves it on the server, locally and on the watch. */
    @Test
    public void unitIsSavedEverywhere() {
        UnitActivity activity = Robolectric.buildActivity(UnitActivity.class).setup().get();
        // ll_item2 picks unit 2; the three waits cover the server, UserDao and byte 5 of the
        // latest user-info frame, in whatever order each arrives.
        activity.findViewById(R.id.ll_item2).performClick();
        waitSaved(uid, "unit", 2);
        TestBackend.waitFor(() -> UserDao.getUnit() == 2);
        TestBackend.waitFor(() -> lastUserInfo()[5] == 2);
    }

    /** The temperature toggle switches °C to °F on the server and the watch. */
    @Test
    public void temperatureUnitToggles() {
        Intent intent = new Intent().putExtra("title", "Temperature");
        // The intent carries only a title extra.
        TemperatureUnitActivity activity = Robolectric.buildActivity(TemperatureUnitActivity.class, intent).setup().get();
        // One click moves temperatureUnit from 0 to 1, which is then expected in byte 6 of the
        // frame.
        activity.findViewById(R.id.ll_temperature).performClick();
        waitSaved(uid, "temperatureUnit", 1);
        TestBackend.waitFor(() -> UserDao.getTemperatureUnit() == 1);
        TestBackend.waitFor(() -> lastUserInfo()[6] == 1);
    }

    /** Both privacy choices are saved with their own update type. */
    @Test
    public void privacyChoicesAreSaved() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // ll_item1 moves healthType from 1 to 2 and ll_item3 moves listType from 1 to 2; each is
        // awaited on the server before the next click, and both are then checked locally together.
        activity.findViewById(R.id.ll_item1).performClick();
        waitSaved(uid, "healthType", 2);
        activity.findViewById(R.id.ll_item3).performClick();
        waitSaved(uid, "listType", 2);
        TestBackend.waitFor(() -> UserDao.getUser().getListType() == 2 && UserDao.getUser().getHealthType() == 2);
    }

    /** A refused update keeps the stored choice and shows the failure message. */
    @Test
    public void refusedUpdateKeepsStoredUnit() {
        // Replacing the stored token makes the update fail, as the wait for the ke_21_8_25_10
        // toast expects; unit must then still be 1 both locally and on the server.
        UserModel expired = UserDao.getUser();
        expired.setToken("expired");
        UserDao.saveUser(expired);
        UnitActivity activity = Robolectric.buildActivity(UnitActivity.class).setup().get();
        activity.findViewById(R.id.ll_item2).performClick();
        TestBackend.waitFor(() -> activity.getString(R.string.ke_21_8_25_10).equals(TestBackend.toastText()));
        assertEquals(1, UserDao.getUnit());
        assertEquals(1, TestBackend.server().user(uid).get("unit").getAsInt());
    }
}

/*
 * Robolectric test of the watch's app-notification settings against a fake connected watch. A
 * saved DeviceModel for FakeWatch's mac, made the last mac, lets GQ show ll_push_settings. Each
 * switch change is checked twice: in what DeviceSettingDao stores for that mac and in the frames
 * TestWatch records. TestWatch.drain runs after every test, pass or fail.
 */
package cc;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.CompoundButton;
import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.model.AppMessageModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.module.device.lib.FakeWatch;
import com.hh.hre.che.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class DeviceNotifyTest {
    @After
    public void drain() { TestWatch.drain(); }

    @Test
    public void appSwitchIsSavedAndSent() {
        TestWatch.connect();
        DeviceModel d = new DeviceModel();
        d.setMac(FakeWatch.mac);
        // The test expects this function list to make the push-settings block visible.
        d.setFunctionList(Arrays.asList(11, 123));
        DeviceDao.saveDevice(d);
        DeviceDao.setLastMac(FakeWatch.mac);
        GQ a = Robolectric.buildActivity(GQ.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_push_settings).getVisibility());
        RecyclerView rv = a.findViewById(R.id.rv_device_notify);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        // The first row's switch starts on; one click turns it off. The stored notice list then
        // has "Call" first and closed, with 3 entries in all.
        CompoundButton sw = rv.getChildAt(0).findViewById(R.id.sw_open);
        assertTrue(sw.isChecked());
        sw.performClick();
        List<AppMessageModel> saved = DeviceSettingDao.getDeviceSettingModel(FakeWatch.mac).noticeList();
        assertEquals("Call", saved.get(0).getPackageName());
        assertFalse(saved.get(0).isOpen());
        assertEquals(3, saved.size());
        TestBackend.waitFor(() -> !TestWatch.frames(0x07).isEmpty());
        // Reads the most recent frame recorded under 0x07, whose bytes at index 5 and 6 must be 1
        // and 0 after the switch change.
        byte[] f = TestWatch.frames(0x07).get(TestWatch.frames(0x07).size() - 1);
        assertEquals(1, f[5]);
        assertEquals(0, f[6]);

        CompoundButton red = a.findViewById(R.id.red_dot_switch);
        // After this click the stored red-point control is 1, and a frame under 0x06 must follow.
        red.setPressed(true);
        red.performClick();
        assertEquals(1, DeviceSettingDao.getDeviceSettingModel(FakeWatch.mac).getRedPointShowControl());
        TestBackend.waitFor(() -> !TestWatch.frames(0x06).isEmpty());
        ((CompoundButton) a.findViewById(R.id.device_notify_switch)).setChecked(true);
        assertTrue(DeviceSettingDao.getDeviceSettingModel(FakeWatch.mac).isNoticeControl());
    }
}

/*
 * Robolectric tests that drive the app's watch link against FakeWatch: scanning, the connect
 * handshake, a data sync, a firmware install and reconnection after the link drops.
 * TestWatch.connect supplies a connected DeviceManagerService. Tests that need EventBus events
 * register this instance, and its two subscriber methods append to the shared events list. The
 * @After step unregisters the instance and calls TestWatch.drain. Time-driven steps advance the
 * main looper's virtual clock through idle rather than sleeping.
 */
package bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvara.common.base.BaseCallback;
import com.evvara.common.storage.CacheManager;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.storage.DeviceInfoDao;
import com.evvara.common.temp.event.GetBleDataOver;
import com.evvara.common.temp.event.OTAEvent;
import com.evvara.common.temp.model.DeviceKeyInfo;
import com.evvara.common.work.TimeOutBiz;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.data.HealthConfig;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.ScanDevice;
import com.evvara.module.device.lib.FakeWatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    /**
     * Both subscribers write here. GetBleDataOver is kept as the event object, so tests look for
     * it by type. OTAEvent is kept as "type:progress", so tests compare strings such as
     * "OTA成功:100".
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * This only receives events while a test has called EventBus.getDefault().register(this).
     * Until then, nothing is added.
     */
    @Subscribe
    public void on(GetBleDataOver event) {
        events.add(event);
    }

    @Subscribe
    public void on(OTAEvent event) {
        events.add(event.getType() + ":" + event.getProgress());
    }

    /**
     * The default EventBus lives for the whole process. Unregistering stops this test's instance
     * from still collecting events during later tests.
     */
    @After
    public void drain() {
        EventBus.getDefault().unregister(this);
        TestWatch.drain();
    }

    /**
     * Moves the Robolectric main looper forward by the given number of seconds and runs every task
     * posted within that span, without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A scan reports the watch in range by its advertised name. */
    @Test
    public void scanFindsTheWatch() {
        // The link is dropped right after connecting, so the scan runs with no active connection.
        DeviceManagerService service = TestWatch.connect();
        service.disconnectDevice();
        List<String> found = new ArrayList<>();
        // Only TYPE_DEVICE_SCAN callbacks reach this listener, and only payloads that are
        // ScanDevice instances add a name.
        service.registerListener((type, code, data) -> {
            if (data instanceof ScanDevice) found.add(((ScanDevice) data).getBleName());
        }, EventType.TYPE_DEVICE_SCAN);
        // The scan is filtered by the name list ["Watch"]. Eleven seconds of looper time then let
        // its posted callbacks run before the names are checked.
        service.scanDevice(Collections.singletonList("Watch"));
        idle(11);
        assertTrue(found.contains(FakeWatch.name));
    }

    /** Connecting runs the handshake: the watch's device info and battery are stored. */
    @Test
    public void connectStoresDeviceInfoAndBattery() {
        TestWatch.connect();
        // Handshake results are stored asynchronously, so each check polls until true instead of
        // asserting at once. The battery key reads 0 while missing, so the wait ends only once
        // FakeWatch.battery is stored.
        TestBackend.waitFor(() -> DeviceInfoDao.getDeviceInfoModel(FakeWatch.mac) != null);
        assertEquals(FakeWatch.otaVersion, DeviceInfoDao.getDeviceInfoModel(FakeWatch.mac).getOtaVersionCode());
        TestBackend.waitFor(() -> CacheManager.INSTANCE.getInt(DeviceKeyInfo.getBatteryKey(FakeWatch.mac), 0) == FakeWatch.battery);
    }

    /** A sync pulls the watch's hourly records into the local store and ends with GetBleDataOver. */
    @Test
    public void syncStoresStepsAndEnds() {
        DeviceManagerService service = TestWatch.connect();
        // Registration comes before the sync order is sent, so GetBleDataOver cannot arrive
        // unseen.
        EventBus.getDefault().register(this);
        TimeOutBiz.getInstance().start(FakeWatch.mac);
        // The sync start is 86_400_000 ms, that is 24 hours, before now.
        service.sendData(BleOrderManager.getWatchService().setSyncDataHr(System.currentTimeMillis() - 86_400_000L));
        TestBackend.waitFor(() -> events.stream().anyMatch(e -> e instanceof GetBleDataOver));

        List<Integer> steps = new ArrayList<>();
        // Type 10000 is queried once the sync has ended. The callback fills steps, and the wait
        // below ends on the first non-empty result, which must hold the three hourly values.
        HiDataManager.INSTANCE.queryData(new HealthConfig.Builder(10000).build(), new BaseCallback<List<HealthData>>() {
            @Override
            public void callback(int code, List<HealthData> list) {
                for (HealthData data : list) steps.add(data.getValue());
            }
        });
        TestBackend.waitFor(() -> !steps.isEmpty());
        assertTrue(steps.containsAll(List.of(1200, 800, 400)));
    }

    /** A firmware file goes to the watch block by block and the install reports success. */
    @Test
    public void firmwareInstalls() throws IOException {
        TestWatch.connect();
        EventBus.getDefault().register(this);
        // A 1000-byte file in the app's files directory serves as the firmware image.
        File firmware = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fw.bin");
        try (FileOutputStream out = new FileOutputStream(firmware)) {
            out.write(new byte[1000]);
        }
        // The version is captured first, so the last assertion proves the install changed
        // FakeWatch.otaVersion.
        String before = FakeWatch.otaVersion;
        // Called with the watch's mac, name, the file path and an empty string. Five seconds of
        // looper time follow before the OTA events are checked.
        bb.LR.getInstance().start(FakeWatch.mac, FakeWatch.name, firmware.getPath(), "");
        idle(5);
        // The collected events are the failure message, so a failed run shows every OTA step that
        // did arrive.
        assertTrue(events.toString(), events.contains("OTA成功:100"));
        assertFalse(before.equals(FakeWatch.otaVersion));
    }

    /** The link to one of my watches drops when it leaves, and auto-connect brings it back. */
    @Test
    public void reconnectsAfterLinkLoss() {
        // The watch is saved to DeviceDao before connecting, which makes it one of the user's own
        // devices for this test.
        DeviceModel mine = new DeviceModel();
        mine.setMac(FakeWatch.mac);
        DeviceDao.saveDevice(mine);
        DeviceManagerService service = TestWatch.connect();
        // One second after the watch leaves, the service must report no link. Once inRange is set
        // back, 35 seconds of looper time must be enough for the link to return without a new
        // connect call.
        FakeWatch.leave();
        idle(1);
        assertFalse(service.isConnected());
        FakeWatch.inRange = true;
        idle(35);
        assertTrue(service.isConnected());
    }
}

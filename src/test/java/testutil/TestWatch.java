package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.module.device.lib.BleManager;
import com.evvara.module.device.lib.FakeWatch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bc.CV;

/** Test side of the watch link: the BLE service bound as Android would, and the fake watch connected. */
public final class TestWatch {

    /** Binds the app's BLE service the way Android does when the client asks for it. */
    public static DeviceManagerService bind() {
        Application app = RuntimeEnvironment.getApplication();
        CV cv = Robolectric.setupService(CV.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CV.class), cv.onBind(null));
        return ServiceManager.getDeviceService();
    }

    /**
     * The link lives as long as the process (the client is a singleton), and tests share one process:
     * a link still up from an earlier test is kept; otherwise the fake watch is reset and connected.
     */
    public static DeviceManagerService connect() {
        DeviceManagerService service = bind();
        if (service.isConnected() && BleManager.getInstance().isConnected(FakeWatch.mac)) {
            return service;
        }
        FakeWatch.reset();
        service.disconnectDevice();
        service.connectDevice(FakeWatch.mac);
        TestBackend.waitFor(() -> service.isConnected() && BleManager.getInstance().isConnected(FakeWatch.mac));
        return service;
    }

    /**
     * The time of the planted watch hour i (ms): 02:00, 03:00 ... of today. The app files an hour's steps an hour
     * earlier and the day summary on the current hour, so when the current hour is 01:00 to 04:00 they go from 10:00
     * instead, so that no planted hour replaces the summary.
     */
    public static long plantedHour(int i) {
        long hour = (System.currentTimeMillis() / 1000 - DateUtil.getDayStartTime()) / 3600;
        return (DateUtil.getDayStartTime() + ((hour >= 1 && hour <= 4 ? 10 : 2) + i) * 3600) * 1000;
    }

    /**
     * Lets the commands still queued reach the watch before a test ends: the app's write queue only moves on
     * when a write completes, and Robolectric drops pending main-looper work between tests.
     */
    public static void drain() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Frames the watch received with this command byte (frame: 0xAB, length, 0xFF, command, payload). */
    public static List<byte[]> frames(int command) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] frame : FakeWatch.received) {
            if ((frame[4] & 0xFF) == command) {
                out.add(frame);
            }
        }
        return out;
    }
}

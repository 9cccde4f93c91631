/*
 * Robolectric tests, on a fixed 360 by 720 dp screen, of linking a watch: scanning and tapping in
 * ConnectActivity, connecting from a QR code, and DeviceHomeFragment's list of devices. The scan
 * and QR tests start the stub server, and every test connects TestWatch and then disconnects, so
 * the app starts unlinked with the fake watch still reachable. Results are read from views by id
 * and compared with FakeWatch's name, mac and battery. The text helper flattens a view tree into
 * one string so that whole rows or groups can be searched.
 */
package cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.health.view.device.home.DeviceHomeFragment;
import com.evvara.module.device.lib.FakeWatch;
import com.hh.hre.che.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cc.GQ;
import h.MainActivity;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ConnectTest {

    @After
    public void drain() {
        TestWatch.drain();
    }

    /** The scan lists the watch, a tap connects it, and "done" goes on to the notification set-up; the home then shows the keep-alive tip. */
    @Test
    public void scanConnectAndContinue() {
        TestBackend.server();
        TestWatch.connect();
        ServiceManager.getDeviceService().disconnectDevice();
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        // Moves the main looper's clock 11 seconds ahead, so delayed work posted while scanning
        // runs before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        RecyclerView list = activity.findViewById(R.id.rv_scan_device);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        assertEquals(FakeWatch.name, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_connect).performClick();
        // The null check comes first because findViewById returns null while that view is not yet
        // in the tree.
        TestBackend.waitFor(() -> activity.findViewById(R.id.device_connect_success) != null
                && activity.findViewById(R.id.device_connect_success).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.device_connect_success).performClick();
        // Tapping done starts GQ with isFirst set to true.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GQ.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirst", false));

        // Signing in with an empty profile is enough for MainActivity to build its home page,
        // where n.HomePageFragment is found by type.
        TestBackend.signIn(new com.google.gson.JsonObject());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof n.HomePageFragment).findFirst().get()
                .requireView().findViewById(R.id.notify_view);
        assertTrue(tip.isShown());
        assertTrue(text(tip).contains(main.getString(R.string.keep_alive_setting_title)));
    }

    /** The watch's QR code, scanned from the connect screen, connects that watch. */
    @Test
    public void scanWatchQr() {
        TestBackend.server();
        TestWatch.connect();
        ServiceManager.getDeviceService().disconnectDevice();
        // The QR path runs with camera permission granted and the Bluetooth adapter on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<ConnectActivity> screen = Robolectric.buildActivity(ConnectActivity.class).setup();
        ConnectActivity activity = screen.get();
        View qr = activity.findViewById(R.id.tv_qr);
        assertTrue(qr.isShown());
        qr.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns a scan result whose query carries the fake watch's mac and name. The screen then
        // restarts ConnectActivity, and newIntent hands that intent to the same instance, because
        // Robolectric does not deliver it by itself.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://x.example/bind?mac=" + FakeWatch.mac + "&name=" + FakeWatch.name));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), next.getComponent().getClassName());
        screen.newIntent(next);
        assertTrue(((TextView) activity.findViewById(R.id.device_connect_ble_name)).getText().toString().contains(FakeWatch.name));
        TestBackend.waitFor(() -> activity.findViewById(R.id.device_connect_success).isShown());
    }

    /** The device tab shows my connected watch and its battery, and "add" opens the connect screen. */
    @Test
    public void deviceTabShowsConnectedWatch() {
        // connect returns the service. Disconnecting before the fragment is added and reconnecting
        // after commitNow means the list must update while it is showing.
        DeviceManagerService service = TestWatch.connect();
        service.disconnectDevice();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceHomeFragment()).commitNow();
        service.connectDevice(FakeWatch.mac);
        RecyclerView devices = host.findViewById(R.id.rv_device);
        TestBackend.waitFor(() -> devices.getChildCount() > 0 && text(devices.getChildAt(0)).contains(FakeWatch.name));
        assertTrue(text(devices.getChildAt(0)).contains(FakeWatch.battery + "%"));

        host.findViewById(R.id.tv_add_device).performClick();
        assertEquals(ConnectActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A TextView, which also covers buttons and edit fields, yields its own text. A ViewGroup
     * joins its children's text depth-first with a space after each, and any other view yields "".
     * A row holding "Watch" and "80%" gives "Watch 80% ".
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(text(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return all.toString();
    }
}

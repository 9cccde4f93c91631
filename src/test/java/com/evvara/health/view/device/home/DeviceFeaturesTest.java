package com.evvara.health.view.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.feature.device.dialog.ScheduleListDialog;
import com.evvara.health.R;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ci.ContactActivity;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class DeviceFeaturesTest {

    @After
    public void drain() {
        TestWatch.drain();
    }

    /** J113: once the watch connects, the tab shows the features the account's record of it lists (unknown codes left out); a tap opens the feature. */
    @Test
    public void connectedWatchFeatures() {
        JsonObject watch = new JsonObject();
        watch.addProperty("mac", FakeWatch.mac);
        watch.addProperty("bluetoothName", FakeWatch.name);
        JsonArray functions = new JsonArray();
        for (int f : new int[]{10, 999, 63, 10001}) functions.add(f);
        watch.add("functionList", functions);
        JsonObject user = new JsonObject();
        user.add("devices", new JsonArray());
        user.getAsJsonArray("devices").add(watch);
        TestBackend.signIn(user);
        DeviceManagerService service = TestWatch.connect();
        service.disconnectDevice();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceHomeFragment()).commitNow();
        service.connectDevice(FakeWatch.mac);

        RecyclerView grid = host.findViewById(R.id.rv_features);
        TestBackend.waitFor(() -> grid.getChildCount() == 3);
        TextView first = grid.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals(host.getString(R.string.device_changyonglianxiren), first.getText().toString());
        assertEquals(host.getString(R.string.tip_21_0414_02), ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        grid.getChildAt(0).performClick();
        assertEquals(ContactActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        grid.getChildAt(2).performClick(); // J164: reminders open today's schedules
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScheduleListDialog);
    }
}

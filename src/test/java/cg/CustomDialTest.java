/*
 * Robolectric tests of a custom watch-face screen, GR, opened through GR.go for the fake watch's
 * mac. setUp signs in, connects TestWatch, saves a DeviceModel with FakeWatch's mac and name, and
 * adds a dial style to the stub server. open waits until GR.getStyle reports a style, so each test
 * starts from a loaded screen. The photo helper writes a 300 by 300 blue PNG into app storage, and
 * photos returns the NQ tab's grid laid out.
 */
package cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.evvara.common.storage.CustomDialDao;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.model.CustomDialModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonObject;
import com.hh.hre.che.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowLooper;

import stubserver.DialRoutes;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class CustomDialTest {

    @Before
    public void setUp() {
        TestBackend.signIn(new JsonObject());
        TestWatch.connect();
        DeviceModel device = new DeviceModel();
        device.setMac(FakeWatch.mac);
        device.setBluetoothName(FakeWatch.name);
        DeviceDao.saveDevice(device);
        DialRoutes.addStyle(TestBackend.server(), "", "255,255,255", 1);
    }

    @After
    public void drain() {
        TestWatch.drain();
    }

    private static GR open() {
        // A plain activity launches GR.go; the intent it starts is captured and built, so
        // everything go puts in the intent reaches the screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GR.go(from, FakeWatch.mac);
        GR screen = Robolectric.buildActivity(GR.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> GR.getStyle(screen) != null);
        return screen;
    }

    /** Install asks for a photo until one is chosen; the chosen photo goes to the watch as 16-bit pixels. */
    @Test
    public void pushesPhotoDial() throws IOException {
        // One saved background, not yet selected, exists before the screen opens.
        CustomDialDao.saveDialBgList(FakeWatch.mac, Collections.singletonList(new CustomDialModel(photo("bg.png").getPath(), false)));
        GR screen = open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.btn_install).performClick();
        // With no photo chosen, install shows the tip83 toast and sends nothing.
        assertEquals(screen.getString(R.string.tip83), TestBackend.toastText());
        // Child 0 is the add cell, as pickedPhotoShows relies on, so child 1 is the saved photo.
        photos(screen).getChildAt(1).performClick();
        // Cleared so that only the upload from this install is counted.
        FakeWatch.files.clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.btn_install).performClick();
        TestBackend.waitFor(() -> !FakeWatch.files.isEmpty());
        int[] size = NT.resolution;
        // Two bytes per pixel at the resolution in NT.resolution; for 240 by 240 that is 115200
        // bytes.
        assertEquals(size[0] * size[1] * 2, FakeWatch.files.get(0).length);
    }

    /** A photo picked from the "add" cell shows in the background grid at once. */
    @Test
    public void pickedPhotoShows() throws IOException {
        File file = photo("picked.png");
        GR screen = open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Counted before picking, so the assertion below proves exactly one cell was added.
        int shown = photos(screen).getChildCount();
        View add = photos(screen).getChildAt(0);
        assertTrue(add.isShown());
        add.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picked file comes back as a file Uri in the result data, as a picker's RESULT_OK
        // would deliver it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(shown + 1, photos(screen).getChildCount());
    }

    private static File photo(String name) throws IOException {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The background tab's grid, laid out. */
    private static RecyclerView photos(GR screen) {
        // Returns null when no NQ tab is attached.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NQ) {
                RecyclerView photos = tab.getView().findViewById(R.id.rv_list);
                // Pending work runs first, then an exact 720 by 1000 measure and layout, so the
                // grid's children exist and can be clicked.
                ShadowLooper.idleMainLooper();
                photos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
                photos.layout(0, 0, 720, 1000);
                return photos;
            }
        }
        return null;
    }
}

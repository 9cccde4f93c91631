/*
 * Robolectric tests of the watch-dial screens against the stub backend and the fake watch: the
 * market, paging within a category, installing a free dial, a failed payment, redeeming a dial
 * code, and the list of the user's own dials. Each test signs a user in, plants dials on the stub
 * server through DialRoutes, builds the screen from an intent, and then polls with
 * TestBackend.waitFor. That call runs the main looper, because the server answers arrive on other
 * threads and only update the views once the looper runs.
 */
package x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.storage.DeviceInfoDao;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hh.hts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cm.DialExchangeActivity;
import stubserver.DialRoutes;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

    /**
     * Runs after every test so that writes still queued for the watch go out before Robolectric
     * drops the pending main-looper work.
     */
    @After
    public void drain() {
        TestWatch.drain();
    }

    /** A dial on the market in the given categories; type 2 is paid; packageType 2 goes through the dial transfer. */
    private static int dial(String name, int type, String... categories) {
        // The default package size of 3000 bytes is the length installFreeDial expects the watch
        // to receive.
        return dial(name, type, 3000, categories);
    }

    /**
     * Every dial gets the same price pair, 6.5 and 0.99, which payUnpaid looks for on the button;
     * the zero-filled array is the package itself, so its length is what the watch receives and
     * what the detail page reports as the size.
     */
    private static int dial(String name, int type, int bytes, String... categories) {
        JsonObject dial = new JsonObject();
        dial.addProperty("name", name);
        dial.addProperty("type", type);
        dial.addProperty("price", 6.5);
        dial.addProperty("dollar", 0.99);
        dial.addProperty("packageType", 2);
        dial.addProperty("imgUrl", "");
        JsonArray codes = new JsonArray();
        for (String c : categories) codes.add(c);
        dial.add("categories", codes);
        // Returns the id the stub server assigns; the detail screen and the code routes use it.
        return DialRoutes.addDial(TestBackend.server(), dial, new byte[bytes]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A list with no adapter yet, before the first answer arrives, counts as zero, so a
        // waitFor poll does not fail on null.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static DialDetailActivity detail(int id) {
        // The dial id travels as a string extra, together with the fake watch's mac.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialDetailActivity.class)
                .putExtra("id", String.valueOf(id)).putExtra("mac", FakeWatch.mac);
        return Robolectric.buildActivity(DialDetailActivity.class, intent).setup().get();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by that many seconds and runs any delayed work that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The market shows each section's dials and hides empty sections; a section header opens its category. */
    @Test
    public void market() {
        TestBackend.signIn(new JsonObject());
        TestWatch.connect();
        // Category 7 ends up holding both dials and category 2 holds only Plain, which is what the
        // hot and simple counts below expect.
        dial("Hot one", 1, "7");
        dial("Plain", 1, "2", "7");
        DeviceModel device = new DeviceModel();
        device.setMac(FakeWatch.mac);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialHotActivity.class)
                .putExtra("deviceModel", device).putExtra("deviceInfoModel", DeviceInfoDao.getDeviceInfoModel(FakeWatch.mac));
        DialHotActivity market = Robolectric.buildActivity(DialHotActivity.class, intent).setup().get();
        // Waits for the server's answer to fill the hot list; the other checks are only meaningful
        // after that.
        TestBackend.waitFor(() -> count(market, R.id.rv_hot) == 2);
        assertEquals(1, count(market, R.id.rv_simple));
        assertEquals(View.GONE, market.findViewById(R.id.rl_cartoons).getVisibility());
        market.findViewById(R.id.rl_hot).performClick();
        // Robolectric records the started intent instead of launching it, so the test can read the
        // category code that the header passes on.
        Intent next = shadowOf(market).getNextStartedActivity();
        assertEquals(DialTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("type"));
    }

    /** A category loads 12 dials a page, a pull up at the end loads the next; an empty one shows the empty image. */
    @Test
    public void categoryPages() {
        TestBackend.signIn(new JsonObject());
        TestWatch.connect();
        // Thirteen dials is one more than a page of 12, so the first page is full and the second
        // holds exactly one.
        for (int i = 0; i < 13; i++) dial("Cartoon " + i, 1, "3");
        // A bare activity serves as the launcher, so the intent built by open can be captured and
        // used to build the category screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DialTypeActivity.open(from, FakeWatch.mac, "Cartoon", "3");
        DialTypeActivity page = Robolectric.buildActivity(DialTypeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> count(page, R.id.m_recycler_view) == 12);
        RecyclerView grid = page.findViewById(R.id.m_recycler_view);
        // Puts the grid at its last item; the pull-up only loads the next page at the end of the
        // list, and the idle lets the scroll settle.
        grid.scrollToPosition(11);
        idle(1);
        View pull = page.findViewById(R.id.m_pull_to_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A press at y=500 and a release at y=100, 100 ms later, make a 400 px upward drag on the
        // pull layout, which asks for the next page.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        // 13 is the 12 from the first page plus the single dial on the second.
        TestBackend.waitFor(() -> count(page, R.id.m_recycler_view) == 13);

        // No dial is planted in category 5, so its screen should show the empty image.
        DialTypeActivity.open(from, FakeWatch.mac, "Business", "5");
        DialTypeActivity empty = Robolectric.buildActivity(DialTypeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> empty.findViewById(R.id.iv_empty_data).getVisibility() == View.VISIBLE);
    }

    /** Installing a free dial downloads it, sends it to the watch and reports it; the button turns "Installed". */
    @Test
    public void installFreeDial() {
        TestBackend.signIn(new JsonObject());
        TestWatch.connect();
        int id = dial("Free", 1, "8");
        DialDetailActivity page = detail(id);
        TestBackend.waitFor(() -> text(page, R.id.tv_dial_name).equals("Free"));
        assertEquals(page.getString(R.string.tip76), text(page, R.id.btn_install));
        // Cleared so that index 0 below is this dial's package.
        FakeWatch.files.clear();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Binds both service variants of the download library, as Android would, so the download
        // can start whichever one the library connects to.
        for (Class<? extends android.app.Service> type : java.util.Arrays.asList(
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class,
                com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class)) {
            android.app.Service service = Robolectric.setupService(type);
            shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, type), service.onBind(new Intent(app, type)));
        }
        page.findViewById(R.id.btn_install).performClick();
        // Each poll also advances the looper by one second, so the delayed steps of the download
        // and the transfer keep moving; the wait ends when the button shows tip77.
        TestBackend.waitFor(() -> {
            idle(1);
            return text(page, R.id.btn_install).equals(page.getString(R.string.tip77));
        });
        assertEquals(3000, FakeWatch.files.get(0).length);
        // Reads the server's copy of the signed-in user by uid, where the install report should
        // have added this dial to dialInstalls.
        JsonObject user = TestBackend.server().user(String.valueOf(com.evvara.common.storage.UserDao.getUser().getUid()));
        assertTrue(user.getAsJsonArray("dialInstalls").toString().contains("\"dialId\":" + id));
    }

    /** A paid dial shows its size and asks how to pay; payment answers unpaid, so the fail dialog shows and the dial stays paid. */
    @Test
    public void payUnpaid() {
        TestBackend.signIn(new JsonObject());
        TestWatch.connect();
        // 3 << 20 is 3 × 1,048,576 = 3,145,728 bytes, which the page formats as "3.00MB".
        DialDetailActivity page = detail(dial("Premium", 2, 3 << 20, "7"));
        TestBackend.waitFor(() -> text(page, R.id.tv_dial_name).equals("Premium"));
        assertEquals("3.00MB", text(page, R.id.tv_label2));
        page.findViewById(R.id.btn_install).performClick();
        // The first click on a paid dial opens the dialog that asks how to pay.
        Dialog payType = ShadowDialog.getLatestDialog();
        payType.findViewById(R.id.tv_ali).performClick();
        idle(1);
        Dialog fail = ShadowDialog.getLatestDialog();
        // A new dialog, other than the pay-type one, must be showing after the unpaid answer.
        assertTrue(fail != payType && fail.isShowing());
        assertNotNull(fail.findViewById(R.id.btn_order));
        // The button still shows a price, in either of the dial's two currency amounts, because
        // the dial stays unbought.
        assertTrue(text(page, R.id.btn_install).contains("6.50") || text(page, R.id.btn_install).contains("0.99"));
    }

    /** A wrong code shows the server's reason; the dial's own code (typed with a space) unlocks it and returns OK. */
    @Test
    public void redeemDialCode() {
        TestBackend.signIn(new JsonObject());
        int id = dial("Coded", 2, "7");
        // Registers the code ABC123 on the stub server for this dial, so only that exact code
        // unlocks it.
        DialRoutes.addCode(TestBackend.server(), "ABC123", 1, id, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialExchangeActivity.class)
                .putExtra("exchange_type", 1).putExtra("dialId", id);
        DialExchangeActivity page = Robolectric.buildActivity(DialExchangeActivity.class, intent).setup().get();
        // The confirm button stays disabled while the code field is empty.
        assertFalse(page.findViewById(com.hh.hre.ehr.R.id.btn_sure).isEnabled());
        EditText code = page.findViewById(com.hh.hre.ehr.R.id.ed_exchange_code);
        code.setText("WRONG");
        page.findViewById(com.hh.hre.ehr.R.id.btn_sure).performClick();
        TestBackend.waitFor(() -> "This code does not exist".equals(TestBackend.toastText()));
        code.setText("ABC 123"); // typed with a space, which the field drops
        assertEquals("ABC123", code.getText().toString());
        assertTrue(page.findViewById(com.hh.hre.ehr.R.id.btn_sure).isShown());
        page.findViewById(com.hh.hre.ehr.R.id.btn_sure).performClick();
        TestBackend.waitFor(() -> page.getString(com.hh.hre.ehr.R.string.reward_reminder).equals(TestBackend.toastText()));
        // Three seconds of looper time let the screen finish after the success toast and set its
        // result.
        idle(3);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Sending the same code again must now be refused as already used.
        code.setText("ABC123");
        page.findViewById(com.hh.hre.ehr.R.id.btn_sure).performClick();
        TestBackend.waitFor(() -> "This code has already been used".equals(TestBackend.toastText()));
    }

    /** "mine" lists the dials the user put on a watch. */
    @Test
    public void myDials() {
        int id = dial("Mine", 1, "4");
        JsonObject user = new JsonObject();
        JsonObject installed = new JsonObject();
        installed.addProperty("dialId", id);
        installed.addProperty("mac", FakeWatch.mac);
        JsonArray list = new JsonArray();
        list.add(installed);
        user.add("dialInstalls", list);
        // The user record already lists the dial in dialInstalls with the fake watch's mac before
        // the session opens, so the server reports it as installed.
        TestBackend.signIn(user);
        TestWatch.connect();
        DeviceModel device = new DeviceModel();
        device.setMac(FakeWatch.mac);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialHotActivity.class)
                .putExtra("deviceModel", device).putExtra("deviceInfoModel", DeviceInfoDao.getDeviceInfoModel(FakeWatch.mac));
        DialHotActivity market = Robolectric.buildActivity(DialHotActivity.class, intent).setup().get();
        // The second list holds the user's own dials, and it should contain just the one planted
        // above.
        TestBackend.waitFor(() -> count(market, R.id.mRecyclerView2) == 1);
    }
}

package ch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.storage.CardInfoDao;
import com.evvara.common.storage.model.CardInfo;
import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.health.view.device.home.DeviceHomeFragment;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hh.hre.che.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class CardBagTest {

    @After
    public void drain() {
        TestWatch.drain();
    }

    /**
     * J125: with no card the card-bag tile opens "add a card", whose copy page explains and reads the card once agreed;
     * with a card it opens the bag, and a card opens its edit page.
     */
    @Test
    public void cardBag() {
        JsonObject watch = new JsonObject();
        watch.addProperty("mac", FakeWatch.mac);
        watch.addProperty("bluetoothName", FakeWatch.name);
        JsonArray functions = new JsonArray();
        functions.add(62);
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
        TestBackend.waitFor(() -> grid.getChildCount() == 1);

        GW add = tap(host, grid.getChildAt(0), GW.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        GX agree = tap(add, add.findViewById(R.id.cl1), GX.class);
        assertEquals("I have read and agree to the “Access card user agreement”", text(agree, R.id.tv_tip));
        assertEquals(agree.getString(R.string.card_copy_note), text(agree, R.id.tv_note));
        assertEquals(agree.getString(R.string.card_search_title), text(agree, R.id.btn_generate));
        agree.findViewById(R.id.cb_ok).performClick();
        tap(agree, agree.findViewById(R.id.btn_generate), GY.class);

        CardInfo card = new CardInfo();
        card.setCardName("Office");
        card.setBgID(2);
        card.setNFCCardUID("04A1B2C3");
        CardInfoDao.addCard(card);
        GZ bag = tap(host, grid.getChildAt(0), GZ.class);
        RecyclerView cards = bag.findViewById(R.id.rv_card_bag);
        TestBackend.waitFor(() -> cards.getChildCount() == 1);
        GT edit = tap(bag, cards.getChildAt(0), GT.class);
        assertEquals("Office", text(edit, R.id.tv_card_name));
    }

    /** Taps a shown view and opens the screen it starts, which must be next. */
    private static <A extends Activity> A tap(Activity screen, View view, Class<A> next) {
        assertTrue(view.isShown());
        view.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

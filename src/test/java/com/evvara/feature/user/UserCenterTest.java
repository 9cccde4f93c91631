/*
 * Exercises the user center features: points check-in, paid dials with and without membership,
 * medal groups, orders, the points mall and operation guides. Screen tests sign in through
 * TestBackend with a JSON user record that the stub server serves back, open the activity with
 * Robolectric and poll with waitFor until the asynchronous load reaches the views. Adapter tests
 * skip the server and use host to place the adapter in a bare activity and lay it out, so that
 * rows exist to inspect and tap.
 */
package com.evvara.feature.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.entity.BasicRequest;
import com.evvara.common.network.entity.BasicResponse;
import com.evvara.common.network.entity.user.MedalGroupModel;
import com.evvara.common.network.entity.user.MedalItemModel;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.commponent.module.temp.UserBiz;
import com.evvara.feature.user.adapter.MedalAdapter;
import com.evvara.feature.user.adapter.PointsMallAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hh.hts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.DialRoutes;
import stubserver.UserCenterRoutes;
import testutil.TestBackend;
import x.DialDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private static String text(android.view.View root, int id) {
        // The cast is unchecked, so id must be a TextView under root; a missing id makes getText
        // throw.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static UserModel signIn(String json) {
        // The JSON seeds the server's user record, such as integral or payOrders; parseString
        // throws on malformed text, so every literal passed in must be valid JSON.
        return TestBackend.signIn(JsonParser.parseString(json).getAsJsonObject());
    }

    private static RecyclerView list(Activity a) {
        // Used for both the orders and the guides screens, so each must have recycler_view in its
        // layout, or the child lookups throw.
        return a.findViewById(R.id.recycler_view);
    }

    /** A list in a plain screen showing the adapter, laid out. */
    private static RecyclerView host(RecyclerView.Adapter<?> adapter) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        // The 1080 by 1920 params size the list inside the bare activity.
        a.setContentView(rv, new FrameLayout.LayoutParams(1080, 1920));
        // Plain ints used as measure specs carry mode UNSPECIFIED, so the list sizes to its
        // content; layout then fixes its bounds, and without this pass the manager binds no rows.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The points center checks in once a day: the points grow and the button says so; another day may again. */
    @Test
    public void dailyCheckIn() {
        // The uid is kept as a string because server().user looks records up by a string key.
        String uid = String.valueOf(signIn("{\"integral\":20}").getUid());
        PointsActivity page = Robolectric.buildActivity(PointsActivity.class).setup().get();
        // 20 points comes from the integral seeded at sign-in.
        TestBackend.waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_score).equals("20 points"));
        assertEquals("Check in", text(page.getWindow().getDecorView(), R.id.tv_sign));
        page.findViewById(R.id.tv_sign).performClick();
        // One check-in adds 5, taking 20 to 25, and the button text changes with it.
        TestBackend.waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_score).equals("25 points"));
        assertEquals("Checked in today", text(page.getWindow().getDecorView(), R.id.tv_sign));
        page.findViewById(R.id.tv_sign).performClick();
        TestBackend.waitFor(() -> true);
        // The server record still holds 25 after the second tap on the same day, so that tap
        // awarded nothing.
        assertEquals(25, TestBackend.server().user(uid).get("integral").getAsInt());
        UserModel yesterday = new UserModel();
        // appTime is in epoch seconds, hence the division by 1000 and the int cast; 86400 seconds
        // back is one day earlier, which may check in again.
        yesterday.setAppTime((int) (System.currentTimeMillis() / 1000 - 86400));
        assertTrue(UserBiz.canSignStatus(yesterday));
    }

    /** A paid dial shows its price to a non-member; once the server's membership is fetched it is VIP free. */
    @Test
    public void membershipUnlocksPaidDial() {
        // isVip 0 with a dueTime of 1000 seconds after the epoch, long past, makes the user a
        // non-member.
        UserModel me = signIn("{\"isVip\":0,\"dueTime\":1000}");
        JsonObject dial = JsonParser.parseString("{\"name\":\"Premium\",\"type\":2,\"price\":6.5,\"dollar\":0.99,\"packageType\":2,\"imgUrl\":\"\",\"categories\":[\"7\"]}").getAsJsonObject();
        // The 3000-byte array is the dial's file payload; addDial returns the id that the detail
        // screen is opened with.
        int id = DialRoutes.addDial(TestBackend.server(), dial, new byte[3000]);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DialDetailActivity.class).putExtra("id", String.valueOf(id)).putExtra("mac", com.evvara.module.device.lib.FakeWatch.mac);
        DialDetailActivity before = Robolectric.buildActivity(DialDetailActivity.class, open).setup().get();
        TestBackend.waitFor(() -> text(before.getWindow().getDecorView(), R.id.tv_dial_name).equals("Premium"));
        assertFalse(UserDao.isVip());
        // The price is shown with two decimals, so 6.5 appears as 6.50, or the dollar price 0.99
        // appears instead; either must end the button text.
        assertTrue(text(before.getWindow().getDecorView(), R.id.btn_install).matches(".*(6\\.50|0\\.99)"));
        // Changing only the server record leaves local state alone: isVip stays false until the
        // membership is fetched and saved on the next line.
        TestBackend.server().user(String.valueOf(me.getUid())).addProperty("dueTime", System.currentTimeMillis() / 1000 + 86400);
        // blockingFirst waits synchronously for the Rx call, and saveUserByVip stores the returned
        // membership, which is what turns UserDao.isVip true.
        UserDao.saveUserByVip(RetrofitManager.Companion.getInstance().apiUser().getMembersUserInfoRx(new BasicRequest.MembersUserInfo()).blockingFirst().getData());
        assertTrue(UserDao.isVip());
        // A fresh detail screen is needed because the first one has already rendered the price.
        DialDetailActivity after = Robolectric.buildActivity(DialDetailActivity.class, open).setup().get();
        TestBackend.waitFor(() -> text(after.getWindow().getDecorView(), R.id.tv_dial_name).equals("Premium"));
        assertEquals("VIP free", text(after.getWindow().getDecorView(), R.id.btn_install));
    }

    /** A group of five medals shows three until expanded; a tap reports that medal. */
    @Test
    public void medalsExpand() {
        MedalGroupModel group = new MedalGroupModel();
        group.setTypeTitle("Steps");
        for (int i = 1; i <= 5; i++) {
            MedalItemModel m = new MedalItemModel();
            m.setMedalName("Medal " + i);
            // Only the first of the five medals is marked as obtained.
            m.setObtain(i == 1 ? 1 : 0);
            group.getMedalInfoVoList().add(m);
        }
        MedalAdapter adapter = new MedalAdapter();
        List<MedalItemModel> tapped = new ArrayList<>();
        adapter.setItemListener((bean, position) -> tapped.add(bean));
        List<MedalGroupModel> groups = new ArrayList<>();
        groups.add(group);
        adapter.setNewInstance(groups);
        RecyclerView rv = host(adapter);
        android.view.View row = rv.getChildAt(0);
        RecyclerView medals = row.findViewById(R.id.rv_medal);
        assertEquals("Steps", text(row, R.id.tv_title));
        // While collapsed, the inner list holds 3 of the 5 medals.
        assertEquals(3, medals.getAdapter().getItemCount());
        row.findViewById(R.id.iv_expand).performClick();
        // After the expand click the outer list is laid out again and the inner list is fetched
        // anew, because the row is rebound.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        medals = rv.getChildAt(0).findViewById(R.id.rv_medal);
        assertEquals(5, medals.getAdapter().getItemCount());
        // The inner list is laid out by hand so that its fifth child exists before the click.
        medals.measure(1080, 1920);
        medals.layout(0, 0, 1080, 1920);
        medals.getChildAt(4).performClick();
        // The listener receives the bean at the tapped position, so index 4 yields Medal 5.
        assertEquals("Medal 5", tapped.get(0).getMedalName());
    }

    /** My orders list the server's orders, newest first, as paid out, paid or unpaid. */
    @Test
    public void myOrders() {
        // t is in epoch seconds. The second order is 60 s later, so newest first puts the unpaid
        // Dial Premium on top even though it is listed second.
        long t = 1700000000L;
        signIn("{\"payOrders\":[{\"relationName\":\"VIP month\",\"payPrice\":\"12.00\",\"createTime\":" + t + ",\"payResult\":1,\"orderType\":1},"
                + "{\"relationName\":\"Dial Premium\",\"payPrice\":\"6.50\",\"createTime\":" + (t + 60) + ",\"payResult\":0,\"orderType\":2}]}");
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TestBackend.waitFor(() -> list(page).getChildCount() == 2);
        android.view.View first = list(page).getChildAt(0), second = list(page).getChildAt(1);
        assertEquals("Dial Premium", text(first, R.id.tv_order_item));
        // The amount shows payPrice with a leading minus sign.
        assertEquals("-6.50", text(first, R.id.tv_amount));
        assertEquals("Unpaid", text(first, R.id.tv_status));
        // payResult 1 shows as Paid and 0 as Unpaid.
        assertEquals("Paid", text(second, R.id.tv_status));
    }

    /** A mall item shows its points and struck-through price; exchange opens its mall page and logs its event. */
    @Test
    public void mallExchange() {
        BasicResponse.IntegralMallVO item = new BasicResponse.IntegralMallVO();
        item.setName("Strap");
        // currentPrice is the points cost (300); originalPrice is the money price, shown as ￥39.0
        // and struck through.
        item.setCurrentPrice(300);
        item.setOriginalPrice(39.0);
        item.setThirdPartyUrl("https://mall.example/strap");
        item.setPointId("mall_strap");
        List<BasicResponse.IntegralMallVO> items = new ArrayList<>();
        items.add(item);
        RecyclerView rv = host(new PointsMallAdapter(items));
        android.view.View row = rv.getChildAt(0);
        assertEquals("300", text(row, R.id.tv_pay_amount));
        TextView old = row.findViewById(R.id.tv_old_amount);
        assertEquals("￥39.0", old.getText().toString());
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The log is cleared so the scan below finds only the event from the click.
        org.robolectric.shadows.ShadowLog.clear();
        row.findViewById(R.id.tv_exchange).performClick();
        // The intent is read from the application's shadow rather than an activity's.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(z.CR.class.getName(), web.getComponent().getClassName());
        assertEquals("https://mall.example/strap", ((com.evvara.commponent.module.h5.H5Config) web.getSerializableExtra("config")).getUrl());
        boolean logged = false;
        // Any log message containing the point id counts as the logged event.
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogs()) logged |= l.msg.contains("mall_strap");
        assertTrue(logged);
    }

    /** The guides come from the server, each with the icon of its kind. */
    @Test
    public void operationGuides() {
        signIn("{}");
        // The last argument is the guide's kind, which selects the icon; the row at index 1 is the
        // second guide added.
        UserCenterRoutes.addGuide(TestBackend.server(), "Install a dial", 1);
        UserCenterRoutes.addGuide(TestBackend.server(), "Redeem membership", 2);
        OperationGuideActivity page = Robolectric.buildActivity(OperationGuideActivity.class).setup().get();
        TestBackend.waitFor(() -> list(page).getChildCount() == 2);
        android.view.View row = list(page).getChildAt(1);
        assertEquals("Redeem membership", text(row, R.id.tv_guide_name));
        ImageView icon = row.findViewById(R.id.iv_guide);
        // getCreatedFromResId reports the drawable resource that the icon was loaded from.
        assertEquals(R.drawable.ic_user_guide, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}

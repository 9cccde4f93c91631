/*
 * Exercises the feedback screens: the form in EditHelpActivity, the FeedBackTypeActivity list, the
 * screens BC and CO opened from FeedbackActivity, and HelpActivity. Each test signs in a fresh
 * server user, whose stored "feedbacks" array is checked as well as the screens. chooseType and
 * laidOut do the intent hand-off and layout that rows need before they can be clicked. drain runs
 * after every test.
 */
package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvara.commponent.module.h5.H5Config;
import com.evvara.module.device.lib.FakeWatch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hh.hts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import a.TopBar;
import j.FeedBackTypeActivity;
import stubserver.MineRoutes;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @After
    public void drain() {
        TestWatch.drain();
    }

    /**
     * Returns the text of the TextView with that id as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String signIn() {
        // An empty JSON user is enough, since only the uid is needed to find the server record.
        return String.valueOf(TestBackend.signIn(new JsonObject()).getUid());
    }

    private static RecyclerView laidOut(Activity a, int id) {
        // RecyclerView has no children until it is measured and laid out; the 1000 by 3000 box
        // gives room for the rows these tests click, so getChildAt finds them.
        RecyclerView list = a.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** Picks a problem type on the type screen, as the form's type row opens it. */
    private static void chooseType(EditHelpActivity form, int row) {
        // ll_type starts the type screen, and that same intent both builds it and is answered
        // afterwards.
        form.findViewById(R.id.ll_type).performClick();
        Intent ask = shadowOf(form).getNextStartedActivity();
        FeedBackTypeActivity types = Robolectric.buildActivity(FeedBackTypeActivity.class, ask).setup().get();
        // getChildAt counts on-screen children, which line up with adapter positions because the
        // list was just laid out from the top.
        laidOut(types, R.id.m_recycler_view).getChildAt(row).performClick();
        // The type screen's result intent goes back to the form as RESULT_OK, completing the round
        // trip by hand.
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    /** Type, then text are required; without the log box the dialog offers to send without it; the issue number is shown. */
    @Test
    public void feedbackIsSubmitted() {
        String uid = signIn();
        EditHelpActivity form = Robolectric.buildActivity(EditHelpActivity.class).setup().get();
        // The first submit has neither type nor text, and the expected toast is the type prompt,
        // so the type is checked before the text.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals(form.getString(R.string.tip_21_0630_01), TestBackend.toastText());
        // Row 1 of the type list is expected to be stored as problemTypeId 3.
        chooseType(form, 1);
        assertEquals(form.getString(R.string.tip_21_0619_05), text(form, R.id.tv_type));
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please fill this in", TestBackend.toastText());
        ((EditText) form.findViewById(R.id.et_content)).setText("Sync stops at 50%");
        form.findViewById(R.id.tv_submit).performClick();
        // The log box was never ticked, so submit asks through a dialog; btn_left sends without
        // the log, as logFlag 0 confirms later.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_left).performClick();
        TestBackend.waitFor(form::isFinishing);

        // The issue is stored as a JSON string inside the record, so it is parsed once more to
        // reach content.
        JsonObject saved = TestBackend.server().user(uid).getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals(3, saved.get("problemTypeId").getAsInt());
        assertEquals(0, saved.get("logFlag").getAsInt());
        assertEquals("Sync stops at 50%", JsonParser.parseString(saved.get("issue").getAsString()).getAsJsonObject().get("content").getAsString());
        // After finishing, the form has started IssueDetailActivity, whose issue_code must equal
        // the number the server assigned.
        Intent result = shadowOf(form).getNextStartedActivity();
        IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class, result).setup().get();
        assertEquals(saved.get("issueNo").getAsString(), text(detail, R.id.issue_code));
    }

    /** The watch log is collected with progress, then the form opens and sends it along. */
    @Test
    public void watchLogGoesWithFeedback() {
        String uid = signIn();
        TestWatch.connect();
        StringBuilder log = new StringBuilder();
        // The same 40-line string is compared with the uploaded file at the end.
        for (int i = 0; i < 40; i++) log.append("line ").append(i).append(": heart rate sensor ok\n");
        FakeWatch.log = log.toString();
        FeedbackActivity entry = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // tv_agree starts BC, and the started intent is used to build it.
        entry.findViewById(R.id.tv_agree).performClick();
        BC collect = Robolectric.buildActivity(BC.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(collect::isFinishing);
        // BC is expected to finish on its own with its progress text at 100%.
        assertEquals("100%", text(collect, R.id.tv_progress_val));

        // The form is built from the intent BC started, not from a new one.
        EditHelpActivity form = Robolectric.buildActivity(EditHelpActivity.class, shadowOf(collect).getNextStartedActivity()).setup().get();
        chooseType(form, 0);
        ((EditText) form.findViewById(R.id.et_content)).setText("Heart rate is missing");
        ((CheckBox) form.findViewById(R.id.check_box_log)).setChecked(true);
        // With the log box ticked no dialog is expected and the form finishes after submit; row 0
        // is expected as problemTypeId 5.
        form.findViewById(R.id.tv_submit).performClick();
        TestBackend.waitFor(form::isFinishing);
        JsonObject saved = TestBackend.server().user(uid).getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals(1, saved.get("logFlag").getAsInt());
        assertEquals(5, saved.get("problemTypeId").getAsInt());
        // logFile holds a key that MineRoutes.file resolves to the stored upload, whose text must
        // equal the log FakeWatch served.
        assertEquals(log.toString(), MineRoutes.file(TestBackend.server(), saved.get("logFile").getAsString()).get("text").getAsString());
    }

    /** The log collection screen opened from the entry's "Collect log" carries that title. */
    @Test
    public void logCollectionTitled() {
        signIn();
        // Only bind is called here, not connect as in the log upload test.
        TestWatch.bind();
        FeedbackActivity entry = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View agree = entry.findViewById(R.id.tv_agree);
        assertTrue(agree.isShown());
        agree.performClick();
        BC collect = Robolectric.buildActivity(BC.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        TextView title = ((TopBar) collect.findViewById(R.id.m_top_bar)).tvTitle;
        assertTrue(title.isShown());
        // The title must repeat the entry's tv_agree text exactly.
        assertEquals(text(entry, R.id.tv_agree), title.getText().toString());
    }

    /** Back is blocked while collecting; a failure shows the failure view; retrying while disconnected says so; skip goes to the form. */
    @Test
    public void logCollectionFails() {
        signIn();
        TestWatch.bind();
        // BC is built without an intent here.
        BC collect = Robolectric.buildActivity(BC.class).setup().get();
        // Back is pressed before any event, and the activity must not finish.
        collect.onBackPressed();
        assertTrue(!collect.isFinishing());
        // The callback is driven directly with TYPE_SICHE_LOG and 1; the screen is then expected
        // to show the failure title and iv_fail.
        collect.getCallback().onEvent(com.evvara.commponent.module.device.EventType.TYPE_SICHE_LOG, 1, null);
        assertEquals(collect.getString(R.string.log_collection_fail), text(collect, R.id.tv_title));
        assertEquals(View.VISIBLE, collect.findViewById(R.id.iv_fail).getVisibility());
        // The device is disconnected before retrying, so tv_recollection is expected to show the
        // tip_21_0204_01 toast.
        com.evvara.commponent.ServiceManager.getDeviceService().disconnectDevice();
        collect.findViewById(R.id.tv_recollection).performClick();
        assertEquals(collect.getString(R.string.tip_21_0204_01), TestBackend.toastText());
        collect.findViewById(R.id.tv_skip).performClick();
        assertEquals(EditHelpActivity.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
    }

    /** The feedback entry's menu opens the history: number, type label, text and the log mark, newest first. */
    @Test
    public void pastFeedbackIsListed() {
        String uid = signIn();
        JsonArray feedbacks = new JsonArray();
        // FB1 has a JSON issue with content and a log; FB2 has an issue that is not JSON and no
        // log.
        feedbacks.add(JsonParser.parseString("{\"issueNo\":\"FB1\",\"problemTypeId\":2,\"issue\":\"{\\\"content\\\":\\\"Dial blank\\\"}\",\"logFlag\":1}"));
        feedbacks.add(JsonParser.parseString("{\"issueNo\":\"FB2\",\"problemTypeId\":9,\"issue\":\"not json\",\"logFlag\":0}"));
        // The array is added straight into the server record under "feedbacks", without going
        // through the form.
        TestBackend.server().user(uid).add("feedbacks", feedbacks);
        FeedbackActivity entry = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TopBar) entry.findViewById(R.id.m_top_bar)).getIvMenu().performClick();
        // The entry's top-bar menu icon starts CO, which is built from that intent.
        CO history = Robolectric.buildActivity(CO.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        // Waits for both records in the adapter before laying the list out.
        TestBackend.waitFor(() -> ((RecyclerView) history.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        RecyclerView list = laidOut(history, R.id.recyclerview);
        // FB2 was added last and is expected at position 0, so the list runs newest first.
        View newest = list.getChildAt(0), oldest = list.getChildAt(1);
        assertEquals("FB2", ((TextView) newest.findViewById(R.id.tv_fb_num)).getText().toString());
        assertEquals(history.getString(R.string.tip_21_0619_10), ((TextView) newest.findViewById(R.id.tv_feedback_type_val)).getText().toString());
        // An issue that is not JSON is expected to show as empty text.
        assertEquals("", ((TextView) newest.findViewById(R.id.tv_qs_val)).getText().toString());
        // logFlag 0 hides tv_log here, while logFlag 1 shows it on the other row.
        assertEquals(View.GONE, newest.findViewById(R.id.tv_log).getVisibility());
        assertEquals("Dial blank", ((TextView) oldest.findViewById(R.id.tv_qs_val)).getText().toString());
        // problemTypeId 2 is expected to show the tip_21_0619_09 label, and 9 the tip_21_0619_10
        // label.
        assertEquals(history.getString(R.string.tip_21_0619_09), ((TextView) oldest.findViewById(R.id.tv_feedback_type_val)).getText().toString());
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.tv_log).getVisibility());
    }

    /** The help centre (/appPage/help) opens the FAQ page with the feedback entry behind its title icon. */
    @Test
    public void helpCentreOpensFaq() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // HelpActivity starts the page during setup and finishes itself, so no click is needed.
        H5Config config = (H5Config) shadowOf(help).getNextStartedActivity().getSerializableExtra("config");
        assertEquals("https://help.example/h5/faqIndex?locale=en", config.getUrl());
        // The jump class is compared as a Class object.
        assertEquals(FeedbackActivity.class, config.getJumpClass());
        assertTrue(help.isFinishing());
    }
}

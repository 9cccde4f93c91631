/*
 * Robolectric tests of the account-security flows: password change, phone change and account
 * deletion, run against the stub server. Before each test a user with a mail and a phone is signed
 * in and the fake watch bound; each test then types into screens and reads the codes and captchas
 * the server issued through pending(key). Results are checked on both sides: the screen's result
 * intent or toast, and the user record held by the stub server.
 */
package i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evvara.common.storage.UserDao;
import com.evvara.health.view.user.login.SmsCodeEnum;
import com.google.gson.JsonObject;
import com.hh.hts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testutil.NoExit;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private static final String MAIL = "ann@example.com";
    private static final String PHONE = "13800000001";
    /**
     * The signed-in user's uid as a string, used to look up that user's record on the stub server.
     */
    private String uid;

    @Before
    public void signIn() {
        JsonObject user = new JsonObject();
        user.addProperty("email", MAIL);
        user.addProperty("phone", PHONE);
        uid = String.valueOf(TestBackend.signIn(user).getUid());
        TestWatch.bind();
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the server holds a pending value under key, then returns it; keys join a kind
     * and a target, e.g. "code:" + MAIL.
     */
    private static String pending(String key) {
        TestBackend.waitFor(() -> TestBackend.server().pending(key) != null);
        return TestBackend.server().pending(key);
    }

    /** A code sent to my mail, then a new password: the server keeps the new one and I am signed out. */
    @Test
    public void changePassword() throws Exception {
        Intent codeIntent = new Intent(RuntimeEnvironment.getApplication(), SendSmsCodeActivity.class)
                .putExtra("title", "Change password").putExtra("type", SmsCodeEnum.UPDATE_PWD.getType());
        SendSmsCodeActivity codeScreen = Robolectric.buildActivity(SendSmsCodeActivity.class, codeIntent).setup().get();
        // The mail goes into the et_phone field; the code is then read from the mail's pending
        // entry.
        type(codeScreen, R.id.et_phone, MAIL);
        codeScreen.findViewById(R.id.tv_code).performClick();
        type(codeScreen, R.id.et_code, pending("code:" + MAIL));
        codeScreen.findViewById(R.id.btn_next).performClick();
        TestBackend.waitFor(codeScreen::isFinishing);
        Intent result = shadowOf(codeScreen).getResultIntent();
        // The result intent echoes the UPDATE_PWD type and carries the code, which is passed to
        // the password screen.
        assertEquals(SmsCodeEnum.UPDATE_PWD.getType(), result.getStringExtra("type"));

        Intent pwdIntent = new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class)
                .putExtra("code", result.getStringExtra("code"));
        UpdatePwdActivity pwdScreen = Robolectric.buildActivity(UpdatePwdActivity.class, pwdIntent).setup().get();
        type(pwdScreen, R.id.et_password, "newSecret1");
        // A mismatched pair must give the tip4 toast.
        type(pwdScreen, R.id.et_password2, "different1");
        pwdScreen.findViewById(R.id.btn_ok).performClick();
        assertEquals(pwdScreen.getString(R.string.tip4), TestBackend.toastText());

        type(pwdScreen, R.id.et_password2, "newSecret1");
        pwdScreen.findViewById(R.id.btn_ok).performClick();
        // A matching pair is sent; the flow signs the user out, so the wait runs inside
        // NoExit.exits.
        NoExit.exits(() -> TestBackend.waitFor(() -> !UserDao.hasLogin()));
        assertFalse(UserDao.hasLogin());
        // The server stores the SHA-256 hash of the new password, not the password itself.
        assertEquals(StubServer.sha256("newSecret1"), TestBackend.server().user(uid).get("pwdHash").getAsString());
    }

    /** After the old phone is verified with captcha and code, a new phone with its own code replaces it. */
    @Test
    public void changePhone() {
        BG activity = Robolectric.buildActivity(BG.class).setup().get();
        type(activity, R.id.et_phone, PHONE);
        activity.findViewById(R.id.tv_img_code).performClick();
        type(activity, R.id.et_image_code, pending("captcha:" + PHONE));
        activity.findViewById(R.id.tv_code).performClick();
        type(activity, R.id.et_code, pending("code:" + PHONE));
        activity.findViewById(R.id.btn_next).performClick();
        // The phone field is cleared once the old phone is accepted, which marks the start of the
        // second step.
        TestBackend.waitFor(() -> ((EditText) activity.findViewById(R.id.et_phone)).getText().length() == 0);

        String newPhone = "13900000002";
        type(activity, R.id.et_phone, newPhone);
        // The captcha is still read from the old phone's entry.
        type(activity, R.id.et_image_code, pending("captcha:" + PHONE));
        activity.findViewById(R.id.tv_code).performClick();
        // A code chosen never to match: 111111 if the real code is 000000, otherwise 000000; the
        // server rejects it with the 10004 message.
        type(activity, R.id.et_code, "000000".equals(pending("code:" + newPhone)) ? "111111" : "000000");
        activity.findViewById(R.id.btn_next).performClick();
        TestBackend.waitFor(() -> activity.getString(R.string.http_error_10004).equals(TestBackend.toastText()));

        type(activity, R.id.et_code, pending("code:" + newPhone));
        activity.findViewById(R.id.btn_next).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(newPhone, TestBackend.server().user(uid).get("phone").getAsString());
        assertEquals(newPhone, shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    /** The deletion code goes to my mail; confirming deletes the account on the server. */
    @Test
    public void deleteAccount() {
        // Clicking btn_logout starts the code screen; that same intent is reused to build BF and
        // to return its result.
        BE confirm = Robolectric.buildActivity(BE.class).setup().get();
        confirm.findViewById(R.id.btn_logout).performClick();
        Intent codeIntent = shadowOf(confirm).getNextStartedActivity();

        BF codeScreen = Robolectric.buildActivity(BF.class, codeIntent).setup().get();
        // The captcha is keyed by the session token rather than by mail or phone.
        type(codeScreen, R.id.et_image_code, pending("captcha:" + UserDao.getToken()));
        codeScreen.findViewById(R.id.tv_code).performClick();
        type(codeScreen, R.id.et_code, pending("logout:" + MAIL));
        codeScreen.findViewById(R.id.btn_next).performClick();
        Intent result = shadowOf(codeScreen).getResultIntent();

        // Handing BF's result back to BE opens the confirmation dialog, where btn_right confirms
        // the deletion.
        shadowOf(confirm).receiveResult(codeIntent, Activity.RESULT_OK, result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.hh.uhi.R.id.btn_right).performClick();
        NoExit.exits(() -> TestBackend.waitFor(() -> !UserDao.hasLogin()));
        assertFalse(UserDao.hasLogin());
        // After deletion the stub server no longer holds a record for the uid.
        assertNull(TestBackend.server().user(uid));
    }
}

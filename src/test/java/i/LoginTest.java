/*
 * Drives the login screen under Robolectric against the test backend and checks what ends up in
 * UserDao. Each test ticks the agreement row and signs in one way: mail and password, the
 * iv_operator account flow, or tv_tourist. It then waits for the activity to finish and inspects
 * the stored user. The guest test goes on to sign out through SafeActivity's exit dialog. Results
 * are polled with TestBackend.waitFor rather than asserted at once.
 */
package i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.gson.JsonObject;
import com.hh.hts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.IA;
import j.SafeActivity;
import stubserver.StubServer;
import testutil.NoExit;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Rebuilt in open before every test, so no screen state carries over between tests.
     */
    private LoginActivity login;

    @Before
    public void open() {
        // The backend and watch helpers are called before the activity is built and set up.
        TestBackend.server();
        TestWatch.bind();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Replaces the whole text of the EditText with that id on the current login screen; a missing
     * view or a view of another type fails the test at the cast.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** With the agreement ticked, the right password signs in and keeps the session; a wrong one is refused. */
    @Test
    public void logInWithMailAndPassword() throws Exception {
        // The server account keeps only the SHA-256 of the password, so the plain text typed later
        // has to hash to this value for the right-password step to pass.
        JsonObject user = new JsonObject();
        user.addProperty("email", "bob@example.com");
        user.addProperty("pwdHash", StubServer.sha256("secret123"));
        user.addProperty("info", 3);
        TestBackend.server().createSession(user);

        type(R.id.et_phone, "bob@example.com");
        type(R.id.et_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.privacy_check_tip), TestBackend.toastText());

        // The agreement is ticked once and stays ticked for both following attempts.
        login.findViewById(R.id.layout_check).performClick();
        type(R.id.et_password, "wrong1234");
        login.findViewById(R.id.btn_login).performClick();
        // The privacy tip from the first click may still be the latest toast, so the wait looks
        // for any other toast text as the sign that the wrong-password reply has arrived.
        TestBackend.waitFor(() -> TestBackend.toastText() != null && !TestBackend.toastText().equals(login.getString(R.string.privacy_check_tip)));
        // A refused password must leave no signed-in user behind.
        assertFalse(UserDao.hasLogin());

        type(R.id.et_password, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        // The login activity finishing is taken as the end of sign-in; only then is UserDao read.
        TestBackend.waitFor(login::isFinishing);
        UserModel signedIn = UserDao.getUser();
        assertEquals("bob@example.com", signedIn.getEmail());
        assertNotNull(signedIn.getToken());
    }

    /** The Google account comes back from the sign-in screen and the platform login opens first-run set-up. */
    @Test
    public void signInWithGoogle() {
        // The agreement is ticked first, as in the other tests.
        login.findViewById(R.id.layout_check).performClick();
        login.findViewById(R.id.iv_operator).performClick();
        // iv_operator starts an activity for result; that request is answered with RESULT_OK and a
        // signed-in account with id g-42, as if the sign-in screen had returned it.
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, GoogleSignInStandIn.signedIn("g-42", "Gina", "gina@example.com"));
        TestBackend.waitFor(login::isFinishing);
        // The account id returned by the sign-in screen is expected as the stored user's openId.
        assertEquals("g-42", UserDao.getUser().getOpenId());
        // After finishing, the login screen has started IA with the isInit extra set to true.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(IA.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isInit", false));
    }

    /** A guest account is made on the server with a password of its own and its default weight stored; signing out of it clears the local data. */
    @Test
    public void guestThenSignOut() throws Exception {
        login.findViewById(R.id.layout_check).performClick();
        // tv_tourist makes a guest account without any typed mail or password.
        login.findViewById(R.id.tv_tourist).performClick();
        TestBackend.waitFor(login::isFinishing);
        assertEquals(1, UserDao.getUser().getLoginType());
        // The locally stored uid is also the server's key for the user, so the guest's server
        // record can be fetched to inspect its password hash.
        JsonObject guest = TestBackend.server().user(String.valueOf(UserDao.getUser().getUid()));
        assertNotEquals("each guest account has its own password", StubServer.sha256("147369"), guest.get("pwdHash").getAsString());
        // The record of type 10011 arrives asynchronously, so the test waits for exactly one
        // before reading it; its value is compared to 60 within 0.01.
        TestBackend.waitFor(() -> TestBackend.stored(10011).size() == 1);
        assertEquals(60f, TestBackend.stored(10011).get(0).getValueF(), 0.01f);

        // SafeActivity is built on its own without an intent; btn_exit opens a dialog whose
        // btn_right, from the com.hh.uhi resources, confirms the sign-out.
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        safe.findViewById(R.id.btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.hh.uhi.R.id.btn_right).performClick();
        // The wait for the login to be cleared runs inside NoExit.exits; the assertion after it
        // checks the same state again outside that wrapper.
        NoExit.exits(() -> TestBackend.waitFor(() -> !UserDao.hasLogin()));
        assertFalse(UserDao.hasLogin());
    }
}

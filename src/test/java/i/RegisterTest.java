/*
 * Runs the registration and password-reset flows screen by screen, carrying each screen's started
 * or result intent into the next activity by hand. Verification codes come from code(), which
 * polls the test server for the code it issued to an address. Registration passes through
 * RegisterActivity, S and SetPwdActivity and ends with a signed-in user. Reset passes through
 * SendSmsCodeActivity and AfterResetActivity and ends with a new hash on the server. A third test
 * checks the help menu in the register top bar.
 */
package i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import j.S;
import stubserver.StubServer;
import testutil.TestBackend;
import testutil.TestWatch;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Used for the typed address, the code lookup and the final check of the stored email.
     */
    private static final String MAIL = "cara@example.com";

    @Before
    public void setUp() {
        TestBackend.server();
        TestWatch.bind();
        // Coarse and fine location are granted to the application for every test before any
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Takes the activity as a parameter, unlike LoginTest's helper, because these tests move
     * across several screens.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls until the server has a value pending under "code:" plus the address, then reads it
     * again; the key has to match the one the server uses when a code is sent, or the wait cannot
     * succeed.
     */
    private static String code(String address) {
        TestBackend.waitFor(() -> TestBackend.server().pending("code:" + address) != null);
        return TestBackend.server().pending("code:" + address);
    }

    /** A mailed code, a region from the list and a password make a new account. */
    @Test
    public void registerWithCodeRegionAndPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, MAIL);
        // tv_code asks the server for a code to the typed address, so the address must be typed
        // before the click.
        register.findViewById(R.id.tv_code).performClick();
        type(register, R.id.et_code, code(MAIL));
        // cb_ok is clicked once, before the region step.
        register.findViewById(R.id.cb_ok).performClick();

        register.findViewById(R.id.rl_region).performClick();
        // The intent started by the region row is used twice: to build S and, later, as the
        // request that receiveResult answers.
        Intent toPicker = shadowOf(register).getNextStartedActivity();
        S picker = Robolectric.buildActivity(S.class, toPicker).setup().get();
        RecyclerView countries = picker.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the test waits for at least one item before laying it
        // out.
        TestBackend.waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getItemCount() > 0);
        // Without measure and layout no view holders exist, and
        // findViewHolderForAdapterPosition(0) would return null.
        countries.measure(0, 0);
        countries.layout(0, 0, 1000, 2000);
        countries.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.btn_next).performClick();
        // S's result intent goes back to RegisterActivity as RESULT_OK; only a non-empty
        // tv_country is checked, since the test does not fix which entry is first.
        shadowOf(register).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        String region = ((TextView) register.findViewById(R.id.tv_country)).getText().toString();
        assertTrue(region.length() > 0);

        register.findViewById(R.id.btn_next).performClick();
        // btn_next finishes the register screen and starts the next one; that started intent
        // builds SetPwdActivity, so any extras on it reach the password screen.
        TestBackend.waitFor(register::isFinishing);
        Intent toPassword = shadowOf(register).getNextStartedActivity();
        SetPwdActivity password = Robolectric.buildActivity(SetPwdActivity.class, toPassword).setup().get();
        type(password, R.id.et_password, "welcome123");
        type(password, R.id.et_password2, "welcome123");
        // Both fields hold the same password, and the test waits on UserDao.hasLogin rather than
        // on the screen finishing.
        password.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(UserDao::hasLogin);
        assertEquals(MAIL, UserDao.getUser().getEmail());
    }

    /** A code to my mail lets me set a new password, which the server keeps. */
    @Test
    public void resetForgottenPassword() throws Exception {
        String mail = "dan@example.com";
        JsonObject user = new JsonObject();
        user.addProperty("email", mail);
        // signIn creates the account and signs in; removeUser then clears only the local user and
        // leaves the server account that the reset has to change.
        String uid = String.valueOf(TestBackend.signIn(user).getUid());
        UserDao.removeUser();

        // The type extra selects SmsCodeEnum.TYPE_FORGET for the code screen.
        Intent codeIntent = new Intent(RuntimeEnvironment.getApplication(), SendSmsCodeActivity.class)
                .putExtra("type", SmsCodeEnum.TYPE_FORGET.getType());
        SendSmsCodeActivity codeScreen = Robolectric.buildActivity(SendSmsCodeActivity.class, codeIntent).setup().get();
        type(codeScreen, R.id.et_phone, mail);
        codeScreen.findViewById(R.id.tv_code).performClick();
        type(codeScreen, R.id.et_code, code(mail));
        codeScreen.findViewById(R.id.btn_next).performClick();
        TestBackend.waitFor(codeScreen::isFinishing);

        // The result intent the code screen set before finishing is copied as extras onto the
        // AfterResetActivity intent, so whatever it returned reaches the reset screen.
        Intent resetIntent = new Intent(RuntimeEnvironment.getApplication(), AfterResetActivity.class)
                .putExtras(shadowOf(codeScreen).getResultIntent());
        AfterResetActivity reset = Robolectric.buildActivity(AfterResetActivity.class, resetIntent).setup().get();
        type(reset, R.id.et_password, "another123");
        type(reset, R.id.et_password2, "another123");
        reset.findViewById(R.id.btn_ok).performClick();
        TestBackend.waitFor(reset::isFinishing);
        // The new password is checked by hashing it with SHA-256, the same way the server stores
        // it.
        assertEquals(StubServer.sha256("another123"), TestBackend.server().user(uid).get("pwdHash").getAsString());
    }

    /** The register screen's top bar shows a Help menu, which opens the login-problem help page. */
    @Test
    public void registerHelpIsReachable() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // tvMenu is read straight from the a.TopBar field; isShown needs the view and all its
        // parents to be visible.
        TextView help = ((a.TopBar) register.findViewById(R.id.top_bar)).tvMenu;
        assertTrue(help.isShown());
        assertEquals(register.getString(R.string.help), help.getText().toString());
        help.performClick();
        // The started activity carries an H5Config under "config"; only the URL ending is
        // compared, so the host can differ.
        com.evvara.commponent.module.h5.H5Config config = (com.evvara.commponent.module.h5.H5Config) shadowOf(register).getNextStartedActivity().getSerializableExtra("config");
        assertTrue(config.getUrl().endsWith("/login_problem.html"));
    }
}

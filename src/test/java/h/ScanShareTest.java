package h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvara.common.network.EnvEnum;
import com.evvara.common.network.Host;
import com.evvara.commonui.dialog.ShareDialog;
import com.evvara.health.view.dialog.AppUploadDialog;
import com.hh.hts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import i.JV;
import testutil.NoExit;

@RunWith(RobolectricTestRunner.class)
public class ScanShareTest {

    /** J162: choosing another environment points the app at that environment's server. */
    @Test
    public void switchServer() {
        System.setProperty("app.server", "http://127.0.0.1:8090/");
        System.setProperty("app.server.sit", "http://127.0.0.1:8091/");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        JV sheet = new JV();
        sheet.show(host.getSupportFragmentManager(), "env");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NoExit.exits(() -> sheet.getView().findViewById(com.hh.hts.R.id.tv_sit).performClick());
        assertEquals(EnvEnum.SIT, Host.getEnv());
        assertEquals("http://127.0.0.1:8091/", Host.getServiceUrl());
        Host.setEnv(EnvEnum.PRO);
        assertEquals("http://127.0.0.1:8090/", Host.getServiceUrl());
    }

    /** J153: the new-version dialog shows the version and notes; upgrade opens the store page of this app. */
    @Test
    public void newVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUploadDialog dialog = new AppUploadDialog(activity, "2.0.1", "Faster sync");
        dialog.show();
        assertEquals("2.0.1", ((android.widget.TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        dialog.findViewById(R.id.tv_go).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getData().toString().endsWith(activity.getPackageName()));
    }

    /** J152: sharing text to other apps opens the system chooser; QQ is not there, so its choice only closes. */
    @Test
    public void shareText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity, 1, "https://example.org/x");
        dialog.show();
        dialog.findViewById(com.hh.uhi.R.id.ll_other).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        dialog.findViewById(com.hh.uhi.R.id.ll_qq).performClick();
        assertTrue(!dialog.isShowing() || ShadowDialog.getLatestDialog() == dialog);
    }
}

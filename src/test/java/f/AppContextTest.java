/*
 * Checks that the Application from the manifest is an AppContext that BaseApplication returns as
 * its context, that ARouter gives an instance, and that AppConfigManager reads a stored config
 * back on init.
 */
package f;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvara.common.base.BaseApplication;
import com.evvara.common.storage.AppConfigManager;
import com.evvara.common.storage.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    /** The manifest's Application starts, and the config it loads is kept across starts. */
    @Test
    public void appProcessStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        assertSame(app, BaseApplication.getContext());
        assertNotNull(ARouter.getInstance());

        AppConfig config = AppConfigManager.getConfig();
        assertFalse(config.isAgreePrivacy());
        config.setAgreePrivacy(true);
        AppConfigManager.edit(config);
        AppConfigManager.init();
        assertTrue(AppConfigManager.getConfig().isAgreePrivacy());
        AppConfigManager.removeConfig();
        AppConfigManager.init();
        assertFalse(AppConfigManager.getConfig().isAgreePrivacy());
    }
}

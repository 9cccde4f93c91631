/*
 * Application entry point that sets up logging, utilities and routing in every process, then sets
 * up config, crash handling and downloads only in the main process.
 */
package f;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.evvara.common.base.BaseApplication;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.AppConfigManager;
import com.evvara.common.utils.AppPath;
import com.liulishuo.filedownloader.FileDownloader;

public class AppContext extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.init();
		Utils.init(this);
		RouteRegister.register();
		// Runs after RouteRegister.register(), so the registered routes are in place before
		// ARouter starts.
		ARouter.init(this);
		LogUtils.i("I","onCreate");
		// Other processes of the app also create this Application but skip these steps.
		if (ProcessUtils.isMainProcess()){
			init();
		}
	}

	private void init(){
		AppConfigManager.init();
		// Crash reports go to the app log directory, and then the app is relaunched.
		CrashUtils.init(AppPath.getAppLogDir(), crashInfo -> AppUtils.relaunchApp(true));
		FileDownloader.setupOnApplicationOnCreate(this);
	}

}

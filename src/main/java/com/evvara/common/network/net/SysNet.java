package com.evvara.common.network.net;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.api.SystemService;

/** System requests (download QR code, agreements, forced logout) delivered to a BaseObserver. */
public class SysNet {

    private static SystemService api() {
        return RetrofitManager.Companion.getInstance().apiSystem();
    }

    private static String locale() {
        return LanguageUtils.getSystemLanguage().getLanguage();
    }

    public static void getDownloadQr(BaseObserver<String> observer) {
        api().getDownloadQrCode(locale()).compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    /** The agreement text of the given type, for this app. */
    public static void getRegulations(int type, BaseObserver<String> observer) {
        api().getRegulations(AppUtils.getAppPackageName(), locale(), String.valueOf(type))
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    /** Asks whether the server has ended this session; a 401 failure means it has. */
    public static void forceUserLogout(BaseObserver<String> observer) {
        api().getForceUserLogout().compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }
}

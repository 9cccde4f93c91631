package com.evvara.health.view.user.login;

import android.app.Activity;
import android.os.Bundle;

import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.module.data.HiDataManager;

import cn.IA;

/**
 * Where a new session goes: the first-run profile while the stored user's profile is incomplete (info != 3),
 * the main screen otherwise; the sign-in screens are closed.
 */
public class UserBindUtils {

    public static void bindSuccessJump(Activity activity) {
        UserModel user = UserDao.getUser();
        if (user == null) {
            return;
        }
        HiDataManager.INSTANCE.setUid(user.getUid());
        if (user.getInfo() != 3) {
            Bundle bundle = new Bundle();
            bundle.putString("token", user.getToken());
            bundle.putInt("areaId", user.getAreaId());
            bundle.putBoolean("isInit", true);
            Navigator.start(activity, IA.class, bundle);
        } else {
            Navigator.start(activity, "/appPage/main");
        }
        activity.finishAffinity();
    }
}

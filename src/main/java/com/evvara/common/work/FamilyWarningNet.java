package com.evvara.common.work;

import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

/** Guardian (abnormal-health alert) requests delivered to a BaseObserver. */
public class FamilyWarningNet {

    /** Sends an abnormal reading: type 1 = heart rate, warnType 1 high or 2 low, time of the reading. */
    public static void sendWarningData(int type, int warnType, long time, int value, BaseObserver<String> observer) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("warnType", warnType);
        body.put("warnTime", time);
        body.put("warnValue", value);
        RetrofitManager.Companion.getInstance().apiGuard().sendWarning(body)
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    /** One page (from 1) of the alerts the user sent. */
    public static void getWarningHistory(int page, BaseObserver<java.util.List<com.evvara.common.network.entity.healthwarning.HealthWaringHistoryBean>> observer) {
        RetrofitManager.Companion.getInstance().apiGuard().getWarningHistory(page)
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }
}

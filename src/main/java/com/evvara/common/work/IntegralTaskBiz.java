/*
 * Sends one integral task record, stamped with the current epoch second, to the user API. The send
 * happens only when a user is signed in and IntegralTaskDao does not already mark the task done.
 * The task is marked done only after the server answers with success, so a failed request leaves
 * it open for the next call. Two calls made before the first response both send.
 */
package com.evvara.common.work;

import com.evvara.common.log.LogUtils;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.entity.user.SaveBatchIntegralRecordModel;
import com.evvara.common.storage.IntegralTaskDao;
import com.evvara.common.storage.UserDao;

import java.util.Collections;

/** Reports a completed integral (points) task to the server, once a day per task, for a signed-in user. */
public class IntegralTaskBiz {
    private static final String TAG = "IntegralTaskBiz";

    public static void integralTaskDone(int taskId) {
        // Without arguments, the value is 0 and the count is 1.
        integralTaskDone(taskId, 0, 1);
    }

    public static void integralTaskDone(int taskId, int value, int count) {
        if (!UserDao.hasLogin() || IntegralTaskDao.isTaskDone(taskId)) return;
        SaveBatchIntegralRecordModel record =
                new SaveBatchIntegralRecordModel(taskId, value, count, System.currentTimeMillis() / 1000);
        RetrofitManager.Companion.getInstance().apiUser().saveBatchIntegralRecord(Collections.singletonList(record))
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // This runs only on success. Errors go to BaseObserver's default handling
                        // and leave the task unmarked.
                        IntegralTaskDao.setTaskDone(taskId);
                        LogUtils.i(TAG, "integral task done: " + taskId);
                    }
                });
    }
}

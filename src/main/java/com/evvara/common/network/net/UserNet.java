/*
 * Issues the family and guardian requests: each public method takes a service from the
 * RetrofitManager singleton, builds one call, applies the shared NetworkScheduler transformer and
 * subscribes the caller's BaseObserver, which receives the result or the error. No state is kept
 * between calls, so the methods can be called in any order and each call makes its own request.
 */
package com.evvara.common.network.net;

import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.api.FriendService;
import com.evvara.common.network.api.GuardService;
import com.evvara.common.network.entity.friend.FamilyMemberModel;
import com.evvara.common.network.entity.friend.FriendUserAllDataBean;
import com.evvara.common.network.entity.friend.MemberMangerResponse;
import com.evvara.common.network.entity.healthwarning.GuardTotalCountModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Family member and guardian requests delivered to a BaseObserver. */
public class UserNet {

    /**
     * Looked up on every call rather than held in a field, so whatever instance RetrofitManager
     * returns at that moment is used.
     */
    private FriendService friend() {
        return RetrofitManager.Companion.getInstance().apiFriend();
    }

    private GuardService guard() {
        return RetrofitManager.Companion.getInstance().apiGuard();
    }

    /** A user by ID or phone. */
    public void findUserInformation(String uidOrPhone, BaseObserver<FamilyMemberModel> observer) {
        friend().findUser(uidOrPhone).compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    public void getMemberManage(BaseObserver<MemberMangerResponse> observer) {
        friend().getMemberManage().compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    public void getHandleNumber(BaseObserver<Integer> observer) {
        friend().getHandleNumber().compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    /** My own location and health of today. */
    public void getHealthyInfo(BaseObserver<FriendUserAllDataBean> observer) {
        // Today in the device's time zone as eight digits (year, month, day) read as an int.
        // Locale.US keeps the digits plain ASCII whatever the device language.
        int day = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        friend().getFamilyHealthDetailInfo(day, "").compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    /**
     * Guardian calls go through GuardService; the others go through FriendService.
     */
    public void getTotalGuardCount(BaseObserver<GuardTotalCountModel> observer) {
        guard().getTotalGuardCount().compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    public void openHealthWarning(BaseObserver<Object> observer) {
        guard().openHealthWarning().compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    public void deleteHealthWarning(BaseObserver<Object> observer) {
        guard().deleteHealthWarning().compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }
}

/*
 * Runs the main tab screen: setup starts the permission chain, a network-change receiver and a
 * retrying notification-listener rebind, and loading runs a once-per-day forced-logout check and
 * routes the launch intent. Permissions are requested as a callback chain: activity recognition,
 * files, location, background location, then a check for unfinished workouts. Each step starts
 * from the previous step's result. Start-workout codes arriving through a global LiveData are
 * either accepted, answered to the device and turned into a navigation event, or refused with a
 * reply. The EventBus registration, the receiver, the handler's pending retries and the forever
 * observer are all released in onDestroy.
 */
package h;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import bz.SportRecordActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.base.BaseCallback;
import com.evvara.common.event.MainNavigationClassify;
import com.evvara.common.event.MainNavigationEvent;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.net.SysNet;
import com.evvara.common.permissions.PermissionsManager;
import com.evvara.common.storage.CacheManager;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.DeviceSettingModel;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.temp.event.RefreshUserInfoEvent;
import com.evvara.common.utils.DateUtil;
import com.evvara.common.utils.NotificationsUtils;
import com.evvara.commonui.dialog.CommonBottomTipDialog;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.bi.NetWorkChangeBroadcast;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.data.HiDataManager;
import com.evvara.commponent.module.data.SportData;
import com.evvara.commponent.module.device.BleDevice;
import com.evvara.commponent.module.friends.FriendHomeManager;
import com.evvara.commponent.module.temp.UserBiz;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityMainBinding;

import cr.IL;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import r.BQ;

import s.CE;

/**
 * initData sets up navigation, EventBus and the permission chain. loadData handles the
 * forced-logout check and the incoming intent. addObserve attaches the start-sport observer. These
 * are overrides of hooks from JU.
 */
public class MainActivity extends JU {
    
    private static final String TAG = "T";
    public NavigationManager mNavigationManager;
    private NetWorkChangeBroadcast mNetWorkChangeBroadcast;


    /**
     * Kept in a field so startSportObserver can refuse device-started workouts while this dialog
     * is on screen. It stays null until unfinished data has been found once.
     */
    private CommonBottomTipDialog unCompletedSportDialog;
    
    /**
     * Built without a Looper argument, so it posts to the looper of the thread creating the
     * activity. It is used only for the 30-second notification-listener retries, which onDestroy
     * clears.
     */
    private final Handler handler = new Handler();

    @Override
    protected void loadData() {
        forceQuit();
        // Passing the launch intent through onNewIntent makes a cold start route url, share userId
        // and tab index the same way as an intent delivered to a running activity.
        onNewIntent(getIntent());
    }
    
    private void requestPermissions() {
        // The step permission starts its own callback chain. The SMS and call requests below are
        // not part of that chain.
        requestStepPermission();
        //权限 - 短信权限 和 来电话权限
        BleDevice connectedDevice = ServiceManager.getDeviceService().getConnectedDevice();
        // With no connected device there are no settings to check, so the SMS and call permissions
        // are skipped entirely.
        if (connectedDevice == null) {
            return;
        }
        DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(connectedDevice.getMac());
        // Each request is made only when isSupportNot is true for its key: "Messages" leads to the
        // SMS request and "Call" to the phone-state request.
        if (deviceSettingModel.isSupportNot("Messages")) {
            //请求短信权限
            requestPermissionsWithSms();
        }
        
        if (deviceSettingModel.isSupportNot("Call")) {
            //请求来电话权限
            requestPermissionsWithCall();
        }
        
    }
    
    private void requestStepPermission() {
        // Below Android 10, activity recognition is not a runtime permission, so step counting is
        // switched on immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //低版本不需要动态请求权限的 直接录入
            GlobalLiveDataManager.Companion.getInstance().getStartStepLiveData().postValue(true);
            requestFilePermission();
            return;
        }
        // Either answer moves on to the file permission; only a grant also starts step counting
        // through the global LiveData.
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                GlobalLiveDataManager.Companion.getInstance().getStartStepLiveData().postValue(true);
                requestFilePermission();
            }
    
            @Override
            public void onDenied() {
                requestFilePermission();
            }
        }, Manifest.permission.ACTIVITY_RECOGNITION);
    }
    
    private void requestFilePermission() {
        PermissionsManager.queryFilePermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                // When storage is granted and location is already held, location starts at once.
                // Otherwise the explanatory dialog is shown first. A denied storage request also
                // goes straight to that dialog.
                if (!PermissionsManager.checkPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //提前请求位置权限框
                    locationReveal();
                } else {
                    FriendHomeManager.Companion.getInstance().startLocation();
                }
            }
    
            @Override
            public void onDenied() {
                //提前请求位置权限框
                locationReveal();
            }
        });
    }
    
    /**
     * 请求定位权限
     */
    private void requestPermissionsWithLocation() {
        // Coarse and fine location are requested together. A grant continues to background
        // location, and a denial skips to the unfinished-workout check.
        String[] permission;
        // 定位
        permission = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                //定位权限打开了,我需要继续请求 后台定位权限
                requestPermissionsWithBackgroundLocation();
            }
            
            @Override
            public void onDenied() {
                LogUtils.e(TAG, "拒绝定位权限了");
                requestUncompletedSport();
            }
        }, permission);
    }
    
    /**
     * 请求后台定位权限
     */
    private void requestPermissionsWithBackgroundLocation() {
        // Background location only became a separate runtime permission in Android 10, so older
        // versions start location directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //低版本无需单独请求后台定位权限
            FriendHomeManager.Companion.getInstance().startLocation();
            requestUncompletedSport();
            return;
        }
        String[] permission;
        permission = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        // Both outcomes start location and continue to the unfinished-workout check, since
        // foreground location was already granted to reach this point.
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
                FriendHomeManager.Companion.getInstance().startLocation();
                //后台定位权限打开了,继续下一个权限请求 未完成运动数据
                requestUncompletedSport();
            }
            
            @Override
            public void onDenied() {
                FriendHomeManager.Companion.getInstance().startLocation();
                requestUncompletedSport();
            }
        }, permission);
    }
    
    /**
     * 请求短信权限
     */
    private void requestPermissionsWithSms() {
        String[] permission;
        //短信权限的
        permission = new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        // Both callbacks are empty, so the outcome changes no state here.
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
            
            }
            
            @Override
            public void onDenied() {
            
            }
        }, permission);
    }
    
    /**
     * 请求来电话权限
     */
    private void requestPermissionsWithCall() {
        String[] permission;
        //来电话的权限
        permission = new String[]{Manifest.permission.READ_PHONE_STATE};
        // As with SMS, the result is not acted on either way.
        PermissionsManager.queryPermission(new PermissionsManager.Callback() {
            @Override
            public void onGranted() {
            
            }
            
            @Override
            public void onDenied() {
            
            }
        }, permission);
    }
    
    
    /**
     * 查询运动是否完整的数据
     */
    private void requestUncompletedSport() {
        //先上传之前没有上传的数据
        HiDataManager.INSTANCE.execUploadDeviceSportData();
        // An empty result shows nothing and leaves unCompletedSportDialog as it was.
        HiDataManager.INSTANCE.requestUncompletedData(new BaseCallback<List<SportData>>() {
            @Override
            public void callback(int code, List<SportData> sportDataList) {
                if (!sportDataList.isEmpty()) {
                    //说明有未完整的运动数据
                    unCompletedSportDialog = new CommonBottomTipDialog(context, getString(R.string.tip144), getString(R.string.sport_uncomplete_tip),
                            new String[]{getString(R.string.dialog_fangqi), getString(R.string.string_continue)});
                    // Only the first record is resumed, but abandoning deletes the whole list. For
                    // example, with two incomplete records, Continue opens the first and Abandon
                    // deletes both.
                    unCompletedSportDialog.setCallBack(new CommonBottomTipDialog.OnCommonBottomTipDialogCallBack() {
                        @Override
                        public void onSuccess() {
                            //继续
                            Intent intent = new Intent(context, SportRecordActivity.class);
                            // SportRecordActivity receives the record's type and start time as
                            // "type" and "timeStamp" extras.
                            intent.putExtra("type", sportDataList.get(0).getType());
                            intent.putExtra("timeStamp", sportDataList.get(0).getStartTime());
                            context.startActivity(intent);
                        }
                        
                        @Override
                        public void onFail() {
                            //放弃
                            HiDataManager.INSTANCE.deleteSportData(sportDataList);
                        }
                    });
                    unCompletedSportDialog.show();
                }
            }
        });
    }
    
    /**
     * @desc: 强制退出登录
     */
    private void forceQuit() {
        // Runs at most once per day. A stored value equal to today's start time returns here.
        // Yesterday's start time is smaller, so it lets the request through and is then replaced.
        long lastForceQuitTime = CacheManager.INSTANCE.getLong("force_quit_key");
        long todayStartTime = DateUtil.getDayStartTime();
        if (todayStartTime <= lastForceQuitTime) {
            return;
        }
        //保存一天的时间
        CacheManager.INSTANCE.saveLong("force_quit_key", todayStartTime);
        // The marker is saved before the request, so a failed or non-401 response still counts as
        // today's check and is not retried until the next day.
        SysNet.forceUserLogout(new BaseObserver<String>() {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                // Only a 401 clears local user data and relaunches; other failures go no further
                // than the base observer.
                if (code == 401) {
                    //清除本地信息
                    UserBiz.logout();
                    //强制退出
                    AppUtils.relaunchApp(true);
                }
            }
            
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }
        });
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Precedence is url, then share userId, then tab index, and the first match returns. An
        // intent carrying both url and userId therefore navigates by url only.
        String url = intent.getStringExtra("url");
        if (url != null && !TextUtils.isEmpty(url)) {
            NavigationManager.Companion.goPage(context, url);
            return;
        }
        
        String userId = obtainShareHtmlUserData(intent);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            CE.naviToAddShareFriendPage(this, userId);
            return;
        }
        
        // With the -1 default and the 1 to 5 range, tab 0 is never selected from an intent, and a
        // missing index changes nothing.
        int tabPosition = intent.getIntExtra("index", -1);
        if (tabPosition >= 1 && tabPosition <= 5) {
            selectPage(tabPosition);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfoEvent(RefreshUserInfoEvent event) {
        // Type 2 is the refresh request. Replies are posted as type 1, which this handler ignores,
        // so a reply cannot trigger another fetch.
        if (event.getType() == 2 && UserDao.hasLogin()) {
            //重新同步用户信息
            RetrofitManager.Companion.getInstance().apiUser().getUserInfoRx(String.valueOf(System.currentTimeMillis() / 1000L))
                    .compose(NetworkScheduler.INSTANCE.compose())
                    .subscribe(new BaseObserver<UserModel>() {
                        @Override
                        public void onSuccess(UserModel userModel) {
                            // The user is saved locally first, then the same values are pushed to
                            // the connected device.
                            UserDao.saveUserByInfo(userModel);
                            // Birthday is multiplied by 1000L so the product is computed in long
                            // and cannot overflow int. Energy unit falls back to 0 when unset.
                            ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendUserInfo(
                                    userModel.getUnit(),
                                    userModel.getTemperatureUnit(),
                                    userModel.getBirthday() * 1000L,
                                    userModel.getHeight(),
                                    userModel.getWeight(),
                                    userModel.getGoalNum(),
                                    userModel.getGender(),
                                    SPUtils.getInstance().getInt("select_energy_unit", 0)));
                            // Type 1 is posted on both success and onFail, so listeners learn the
                            // refresh ended either way.
                            EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                        }
                
                        @Override
                        public void onFail(int code, String error) {
                            EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                        }
                    });
        }
    }
    
    /**
     * Attached with observeForever, so it can fire while this activity is stopped; that is why the
     * foreground check below is needed.
     */
    private final Observer<Integer> startSportObserver = integer -> {
        LogUtils.i(TAG, "startSport = " + integer);
        
        //管理页面跳转的管理
        String localClassName = ActivityUtils.getTopActivity().getLocalClassName();
        
        // Accepts only the four listed codes, and only when neither SportRecordActivity nor IL is
        // on top, the unfinished-workout dialog is not showing and the app is in the foreground.
        // Anything else is answered with 0x00.
        if ((integer == 0x0101 || integer == 0x0103 || integer == 0x0102 || integer == 0x0100) &&
                //远程发送过来的指令 但是本地此时有运动页面 恢复收到到过来的数据
                //防止有未这种 防止产生数据错误 或者进入页面跳转过的移除
                !SportRecordActivity.class.getName().equals(localClassName) &&
                !IL.class.getName().equals(localClassName) &&
                (unCompletedSportDialog == null || !unCompletedSportDialog.isShowing()) &&
                AppUtils.isAppForeground()) {
            
            // The device gets 0x02 before the navigation event is posted.
            ServiceManager.getDeviceService().sendData
                    (BleOrderManager.getWatchService().sendSwitchResponse(0x02));
            
            //设置跳转运动的枚举页面
            MainNavigationEvent eventNav;
            if (integer == 0x0101) {
                //0x0101 室内跑步
                eventNav = MainNavigationEvent.createEvent(MainNavigationClassify.CLASSIFY_GO_INDOOR_RUN_FROM_DEVICE);
            } else if (integer == 0x0103) {
                //0x0103 徒步
                eventNav = MainNavigationEvent.createEvent(MainNavigationClassify.CLASSIFY_GO_WALKING_FROM_DEVICE);
            } else if (integer == 0x0102) {
                //0x0102 骑车
                eventNav = MainNavigationEvent.createEvent(MainNavigationClassify.CLASSIFY_GO_RIDE_FROM_DEVICE);
            } else {
                // Given the check above, only 0x0100 reaches this branch.
                eventNav = MainNavigationEvent.createEvent(MainNavigationClassify.CLASSIFY_GO_OUTDOOR_RUN_FROM_DEVICE);
            }
            //通知主页监听跳转
            GlobalLiveDataManager.Companion.getInstance().getMainNavigationLiveData().postValue(eventNav);
        } else {
            //告诉手环 拒绝跳转
            ServiceManager.getDeviceService().sendData
                    (BleOrderManager.getWatchService().sendSwitchResponse(0x00));
        }
    };
    
    @Override
    public void initData() {
        super.initData();
        mNavigationManager = new NavigationManager(this);
        // EventBus throws if the same subscriber registers twice, so initData must run once per
        // instance; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        
        initializationData();
    }
    
    @Override
    public void addObserve() {
        super.addObserve();
        // observeForever keeps the observer attached regardless of lifecycle, which is why
        // onDestroy removes it explicitly.
        GlobalLiveDataManager.Companion.getInstance().getStartSportLiveData().observeForever(startSportObserver);
    }
    
    private void initializationData() {
        startNotificationListenerService();
        registerBroadcast();
        //请求权限
        requestPermissions();
    }
    
    /**
     * Rechecks every 30 seconds until notification-listener access is granted; a set BQ.isCreate
     * ends the loop.
     */
    private void startNotificationListenerService() {
        //开启 通知栏监听服务
        if (BQ.isCreate) {
            LogUtils.w(TAG, "已经唤醒成功，不用重新唤醒");
            return;
        }
        boolean result = NotificationsUtils.isNotificationListenersEnabled(context);
        if (!result) {
            //未开启通知监听权限, 30秒后再检查
            handler.postDelayed(this::startNotificationListenerService, 30 * 1000);
            return;
        }
        LogUtils.i(TAG, "开启消息监听服务");
        PackageManager pm = context.getPackageManager();
        //先禁用再启用组件, 促使系统重新绑定监听服务
        pm.setComponentEnabledSetting(new ComponentName(context, BQ.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(context, BQ.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    
    /**
     * Returns null when the intent has no extras; otherwise returns the String stored under
     * "userId", which may also be null.
     */
    private String obtainShareHtmlUserData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        String userId = bundle.getString("userId");
        return userId;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterBroadcast();
        // Drops pending 30-second retries so that the posted method reference to this activity
        // does not run after destruction.
        handler.removeCallbacksAndMessages(null);
        GlobalLiveDataManager.Companion.getInstance().getStartSportLiveData().removeObserver(startSportObserver);
    }
    
    public void selectPage(int position) {
        // Without the discover tab, index 2 is ignored and higher indexes shift down by one. For
        // example, position 4 selects tab 3, and position 1 stays 1.
        if (!hasDiscover()) {
            if (position == 2) {
                return;
            } else if (position > 2) {
                position--;
            }
        }
        // getTabAt returns null for an index past the last tab, so an out-of-range position
        // selects nothing.
        TabLayout.Tab tab = ((ActivityMainBinding) mBinding).tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
    
    private void registerBroadcast() {
        // The receiver is created once and reused. CONNECTIVITY_ACTION must be registered at
        // runtime like this to be delivered on Android 7 and later.
        if (mNetWorkChangeBroadcast == null) {
            mNetWorkChangeBroadcast = new NetWorkChangeBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkChangeBroadcast, intentFilter);
    }
    
    private void unregisterBroadcast() {
        // The null check only covers registerBroadcast never having run.
        if (mNetWorkChangeBroadcast != null) {
            unregisterReceiver(mNetWorkChangeBroadcast);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i(TAG, "newConfig 触发属性" + newConfig);
    }
    
    //定位权限禁用提醒
    private void locationReveal() {
        // Shown before the system location prompt. setCancelable(false) forces a choice, and only
        // confirm proceeds to requestPermissionsWithLocation. Cancelling therefore ends the chain
        // before the unfinished-workout check.
        String title = getString(R.string.locationTitle);
        String content = getString(R.string.locationContent);
        String[] msg = {getString(R.string.btn_cancel), getString(R.string.qinyou_queding)};
        CommonBottomTipDialog tipDialog = new CommonBottomTipDialog(MainActivity.this, title, content, msg);
        tipDialog.setCancelable(false);
        tipDialog.setCallBack(new CommonBottomTipDialog.OnCommonBottomTipDialogCallBack() {
            @Override
            public void onSuccess() {
                //申请权限
                requestPermissionsWithLocation();
                tipDialog.dismiss();
            }
            
            @Override
            public void onFail() {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }
}

/*
 * Downloads and installs watch-dial packages through one shared instance. enqueueDial refuses
 * while an OTA install or the same dial's DialUtil job is running. Otherwise it stores the dial in
 * currentDialModel and either downloads the file, when nothing exists at its path, or installs it
 * at once. The download listener posts progress, success and failure as DownLoadEvent on EventBus;
 * on completion it calls BleNet.installDial and then install, which chooses OTA, DialUtil or RTT
 * installation by package type. setDialType separately labels a dial for display.
 */
package com.evvara.health.util;

import android.text.TextUtils;

import cf.GO;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.evvara.common.base.BaseApplication;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.entity.device.DialModel;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.temp.event.DownLoadEvent;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.device.work.DialUtil;
import com.evvara.commponent.module.temp.BleNet;
import com.evvara.health.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;

/**
 * 表盘自动下载安装业务
 */
public class AutoInstallBiz {

    private static final String TAG = "AutoInstallBiz";
    /**
     * Built on the first getInstance call; the static synchronized getter keeps two threads from
     * creating two instances.
     */
    private static AutoInstallBiz instance;
    /**
     * The dial that install works on. Each accepted enqueueDial overwrites it, even while an
     * earlier download is still running, and the DialUtil path clears it after starting.
     */
    private DialModel currentDialModel;


    /**
     * dialModel must be non-null. Type 2 dials are labelled only by VIP status: "VIP free" or
     * "please pay". Other dials are labelled "installed" when isStep is 1. Otherwise they get
     * "please install", except that a VIP whose file is not on disk gets "VIP free".
     */
    public static void setDialType(DialModel dialModel) {
        if (dialModel.getType() == 2) {
            if (UserDao.isVip()) {
                dialModel.setDialType("VIP免费");
            } else {
                dialModel.setDialType("请支付");
            }
        } else {
            if (dialModel.getIsStep() == 1) {
                dialModel.setDialType("已安装");
            } else {
                boolean exists = FileUtils.isFileExists(dialModel.getFilePath());
                if (exists) {
                    dialModel.setDialType("请安装");
                } else {
                    if (UserDao.isVip()) {
                        dialModel.setDialType("VIP免费");
                    } else {
                        dialModel.setDialType("请安装");
                    }
                }
            }
        }
    }


    public static synchronized AutoInstallBiz getInstance() {
        if (instance == null) {
            instance = new AutoInstallBiz();
        }
        return instance;
    }


    /**
     * Synchronized on the instance, so the busy checks and the assignment of currentDialModel do
     * not interleave between callers; the download runs asynchronously and outlives the lock.
     */
    public synchronized void enqueueDial(DialModel dialModel) {
        if (dialModel == null) {
            LogUtils.w(TAG, "enqueueDial    dialModel == null");
            return;
        }
        boolean isOtaInstalling = ServiceManager.getOtaService().isInstalling();
        boolean isStartDia = DialUtil.getInstance().isStart(dialModel.getId());

        // Rejects the request with a toast when any OTA install is running or DialUtil reports
        // this dial id as started.
        if (isOtaInstalling || isStartDia) {
            LogUtils.w(TAG, "dialModel :" + dialModel + "isOtaInstalling  :" + isOtaInstalling + "isStartDia  :" + isStartDia);

            LogUtils.w(TAG, "enqueueDial    正在安装中，请稍后重试");
            ToastUtils.showToast(StringUtils.getString(R.string.tip_21_1119_01));
            return;
        }
        // Set before branching because both downLoad and install read the field rather than taking
        // a parameter.
        currentDialModel = dialModel;

        // Any file already at the path skips the download; its contents are not checked.
        boolean isFileExists = FileUtils.isFileExists(currentDialModel.getFilePath());
        if (!isFileExists) {
            LogUtils.i(TAG, "doit    downLoad");
            downLoad();
        } else {
            LogUtils.i(TAG, "doit    install");
            install();
        }
    }


    private void downLoad() {
        // Reads currentDialModel, so enqueueDial must set it first; a null field here would throw
        // on getFilePath.
        final DialModel dialModel = currentDialModel;
        final String path = currentDialModel.getFilePath();
        String url = currentDialModel.getFileUrl();
        LogUtils.i(TAG, "downLoad    path = " + path + "    url = " + url);
        // The listener uses the dial that started this download.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFar, int total) {
                        LogUtils.i(TAG, "downLoad    等待，已经进入下载队列    url = " + task.getUrl());
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFar, int total) {
                        LogUtils.i(TAG, "downLoad    已经连接上    url = " + task.getUrl() + "    " + task.getTargetFilePath());
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFar, int total) {
                        // Integer percent, e.g. 512 of 2048 bytes gives 25; an unknown total gives 0.
                        final int progress = total > 0 ? (int) ((long) soFar * 100 / total) : 0;
                        LogUtils.i(TAG, "downLoad    下载进度回调    url = " + task.getUrl() + "    progress = " + progress);
                        // Each progress callback posts an event carrying this dial and the
                        // percent.
                        EventBus.getDefault().post(new DownLoadEvent("下载进度", dialModel, progress));
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        LogUtils.i(TAG, "downLoad    在完成前同步调用该方法，此时已经下载完成    url = " + task.getUrl());
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        LogUtils.i(TAG, "downLoad    重试之前把将要重试是第几次回调回来    url = " + task.getUrl());
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtils.i(TAG, "downLoad    完成整个下载过程    url = " + task.getUrl());
                        EventBus.getDefault().post(new DownLoadEvent("下载成功", dialModel));

                        // Runs before the local install and whatever that install's outcome turns
                        // out to be.
                        uploadCloud(dialModel);
                        // Puts the finished dial back into the shared field, because install works
                        // only on currentDialModel and a later enqueueDial or the DialUtil path
                        // may have changed or cleared it meanwhile.
                        currentDialModel = dialModel;
                        install();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtils.i(TAG, "downLoad    暂停下载    url = " + task.getUrl());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtils.i(TAG, "downLoad    下载出现错误    url = " + task.getUrl() + "    " + e.getMessage());
                        // After an error no install is attempted, and currentDialModel keeps
                        // whatever it holds.
                        EventBus.getDefault().post(new DownLoadEvent("下载失败", dialModel));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtils.i(TAG, "downLoad    警告    url = " + task.getUrl());
                    }
                }).start();
    }


    private void install() {
        // Returns when no dial is pending, for example after the DialUtil branch has cleared the
        // field.
        if (currentDialModel == null) {
            return;
        }
        // Held as a final local so the gotoUpgrade callback can use it later.
        final String mac = currentDialModel.getMac();

        // 按表盘包类型选择安装方式：1 走 OTA 服务，2 走 DialUtil，4 走 RTT 安装
        if (currentDialModel.getPackageType() == 1) {
            try {
                // With no stored device for this mac, or with an empty Bluetooth name, OTA is not
                // started and no message is shown; any exception is only printed.
                DeviceModel deviceModel = DeviceDao.getDevice(mac);
                if (deviceModel == null) {
                    return;
                }
                if (!TextUtils.isEmpty(deviceModel.getBluetoothName())) {
                    ServiceManager.getOtaService().start(mac, deviceModel.getBluetoothName(), currentDialModel.getFilePath(), currentDialModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentDialModel.getPackageType() == 2) {
            // If DialUtil calls gotoUpgrade, GO.open is invoked with the current top activity and
            // this mac.
            DialUtil.getInstance().start(mac, currentDialModel, currentDialModel.getFilePath(), new DialUtil.OnDialUtilCallBack() {
                @Override
                public void gotoUpgrade() {
                    LogUtils.i(TAG, "install    需要去升级");
                    GO.open(ActivityUtils.getTopActivity(), mac);
                }
            });
            // Only this branch clears the field. The OTA and RTT branches leave it set, and any
            // other package type does nothing.
            currentDialModel = null;
        } else if (currentDialModel.getPackageType() == 4) {
            // Uses the application context rather than an activity.
            DialUtil.getInstance().goInstallRttDial(BaseApplication.getContext(), currentDialModel); // 去安装
        }
    }


    private void uploadCloud(DialModel data) {
        // A null dial is ignored; otherwise its id, equipment id, mac, price and source type are
        // passed to BleNet.installDial.
        if (data == null) {
            return;
        }
        BleNet.installDial(1, data.getId(), data.getEquipmentId(), data.getMac(), data.getPrice(), data.getSourceType());
    }
}

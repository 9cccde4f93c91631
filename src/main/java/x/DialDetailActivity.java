/*
 * Shows one watch dial's details and lets the user buy and install it on the connected device.
 * initData reads the dial id and device mac from the intent and subscribes to EventBus and
 * device-state changes. loadData asks DialViewModel for the dial, and addObserve stores the result
 * in dialModel and draws it. The install button either opens the pay dialog or queues the dial on
 * AutoInstallBiz. Download, OTA and pay events then change that same dialModel and call
 * showDialView to redraw, and any device state other than connected closes the screen.
 */
package x;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cm.DialExchangeActivity;

import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.FileUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.entity.PayModel;
import com.evvara.common.network.entity.device.DialModel;
import com.evvara.common.permissions.PermissionsManager;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.FreeDeviceDao;
import com.evvara.common.storage.UserDao;
import com.evvara.common.temp.event.DownLoadEvent;
import com.evvara.common.temp.event.OTAEvent;
import com.evvara.common.temp.event.PayEvent;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.evvara.commponent.module.device.work.DialUtil;
import com.evvara.commponent.module.pay.PayWayEnum;
import com.evvara.health.util.AutoInstallBiz;
import com.evvara.health.view.dialog.PayFailDialog;
import com.evvara.health.view.dialog.PayTypeDialog;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityDialdetailBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialDetailActivity extends BaseActivity<DialViewModel, ActivityDialdetailBinding>  implements PayTypeDialog.OnPayTypeDialogCallBack {

    /**
     * Shared by every handler and null until the view model delivers the dial, which is why click
     * and event handlers check it first. A progress of -1 on it means no download or install is
     * being shown.
     */
    private DialModel dialModel;
    private String id;
    private String mac;
    /**
     * Finishes the activity on any device state other than connected, so the screen never stays
     * open without a device.
     */
    private final OnEventListener mCallback = (type, state, object) -> {
        if (state != DeviceState.STATE_CONNECTED) {
            finish();
        }
    };
    /**
     * Receives the result of DialExchangeActivity. On RESULT_OK the redeemed dial is treated as
     * owned (type 1), redrawn and queued for install at once. It is registered as a field
     * initializer because the result API needs registration before the activity is started.
     */
    private ActivityResultLauncher launch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                LogUtils.i(TAG, "registerForActivityResult code: " + result.getResultCode());
                if (result.getResultCode() == Activity.RESULT_OK) {
                    dialModel.setType(1);
                    showDialView();
                    AutoInstallBiz.getInstance().enqueueDial(dialModel);
                }
            });


    @Override
    protected void initData() {
        // Unregistered in onDestroy; the three @Subscribe handlers below only receive events while
        // this registration holds.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        mac = getIntent().getStringExtra("mac");
        ServiceManager.getDeviceService().registerListener(mCallback, EventType.TYPE_DEVICE_STATE);
        // The same support check guards unregistering in onDestroy, so the receiver is only
        // removed when it was added.
        if (DeviceDao.isSupport(123)) {
            DialUtil.getInstance().registerLocalBroadCastReceiver(this);
        }
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.transp));
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.tip80));
        mBinding.tv1.setText(StringUtils.getString(R.string.tip78));
        mBinding.tv2.setText(StringUtils.getString(R.string.tip79));
        initListener();
    }

    @Override
    public void addObserve() {
        // Runs each time the view model publishes the dial, including after onPayEvent calls
        // loadData again.
        mViewModel.getDialDescData().observe(this, model -> {
            dialModel = model;

            // Attaches the mac from the intent to the model that is later passed to AutoInstallBiz
            // and the pay flow.
            dialModel.setMac(mac);
            // On a device flagged as free, the dial is treated as type 1 (not paid) whatever type
            // the server returned.
            if (FreeDeviceDao.isFreeDial(mac)) {
                dialModel.setType(1);
            }

            // Picks up an install already running: if the OTA service is busy with this same dial,
            // its current progress is shown, otherwise progress is reset to -1. The local id
            // shadows the field and stays 0 when the OTA object is not a DialModel.
            Object object = ServiceManager.getOtaService().getObject();
            int id = 0;
            if (object instanceof DialModel) {
                id = ((DialModel) object).getId();
            }
            if (id == dialModel.getId() && ServiceManager.getOtaService().isInstalling()) {
                dialModel.setProgress(ServiceManager.getOtaService().getProgress());
            } else {
                dialModel.setProgress(-1);
            }
            showDialView();
        });
    }

    @Override
    protected void loadData() {
        mViewModel.getDialdescById(id, mac);
    }

    protected void initListener() {
        mBinding.mTopBar.setCallBack(() -> {
            onBackPressed();
        });

        mBinding.btnInstall.setOnClickListener(view -> {
            LogUtils.i(TAG, "点击安装表盘");
            // DebouncingUtils rejects rapid repeated taps on the button.
            if (!DebouncingUtils.isValid(mBinding.btnInstall)) {
                return;
            }
            if (dialModel == null) {
                return;
            }
            // isStep 1 marks an installed dial, so a tap on it does nothing.
            if (dialModel.getIsStep() == 1) {
                return;
            }

            // File permission is needed before paying or queueing; when it is denied only a tip
            // dialog is shown.
            PermissionsManager.queryFilePermission(new PermissionsManager.Callback() {
                @Override
                public void onGranted() {
                    // Type 2 is a paid dial; VIP users skip payment and go straight to the install
                    // queue.
                    if (dialModel.getType() == 2 && !UserDao.isVip()) {
                        PayTypeDialog.showPayTypeDialog(context, dialModel, DialDetailActivity.this);
                    } else {
                        AutoInstallBiz.getInstance().enqueueDial(dialModel);
                    }
                }

                @Override
                public void onDenied() {
                    LogUtils.w(TAG, "btnInstall no permissions");
                    CommonTipDialog.showPermissionsTip(context, null);
                }
            });
        });
    }


    @Override
    public void aliPay(DialModel devicePaySingModel) {
        // PayTypeDialog callbacks pass the chosen channel and the dial id on to newPay.
        newPay(PayWayEnum.ALI, devicePaySingModel.getId());
    }

    @Override
    public void weChatPay(DialModel devicePaySingModel) {
        newPay(PayWayEnum.WECAHT, devicePaySingModel.getId());
    }

    @Override
    public void paypal(DialModel devicePaySingModel) {

    }

    /**
     * 支付
     */
    private void newPay(PayWayEnum payWayEnum, int dialId) {
        // Shows a loading dialog until the pay service answers and does nothing more on failure.
        // On success it queues the install, reports the price to PageEventManager, marks the dial
        // owned (type 1) and redraws, so the button leaves the price state. The lambda returns
        // null because the callback must return a value.
        LoadingDialog.showLoading(context);
        ServiceManager.getPayService().dialPay(this, dialId, payWayEnum, result -> {
            LoadingDialog.dismissLoading();
            if (!result.isSuccess()) {
                return null;
            }
            AutoInstallBiz.getInstance().enqueueDial(dialModel);
            PageEventManager.get()
                    .onEventMessage(PageEventConstants.EVENT_DIAL_PAY_SUCCESS, String.valueOf(dialModel.getPrice()));
            dialModel.setType(1);
            showDialView();
            return null;
        });
    }


    /**
     * 兑换码兑换
     */
    @Override
    public void redemptionCode(DialModel devicePaySingModel) {
        // Opens the redemption screen with exchange_type 1 and the dial id; the outcome comes back
        // through launch.
        Intent intent = new Intent(this, DialExchangeActivity.class);
        intent.putExtra("exchange_type", 1);
        intent.putExtra("dialId", devicePaySingModel.getId());
        launch.launch(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadEvent(DownLoadEvent event) {
        // Ignores events for other dials and events that arrive before the dial has loaded.
        if (dialModel != null && event.getDialModel().getId() == dialModel.getId()) {
            // Progress events copy the event's percentage. The two terminal cases reset it to -1,
            // so showDialView falls back to the button state, and any other type only redraws.
            switch (event.getType()) {
                case "下载进度":
                    dialModel.setProgress(event.getProgress());
                    break;
                case "下载成功":
                case "下载失败":
                    dialModel.setProgress(-1);
                    break;
                default:
                    break;
            }
            showDialView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTAEvent(OTAEvent event) {
        // Drops events until the dial has loaded, events without a DialModel payload, and events
        // for other dials.
        if (dialModel == null) {
            return;
        }
        if (event.getObject() == null) {
            return;
        }
        if (!(event.getObject() instanceof DialModel)) {
            return;
        }
        DialModel model = (DialModel) event.getObject();
        if (dialModel.getId() != model.getId()) {
            return;
        }
        switch (event.getType()) {
            case "开始OTA":
                // The start and running cases update only the view, not dialModel's progress;
                // start always draws 0%.
                setProgress(StringUtils.getString(R.string.tip75), 0);
                break;
            case "正在OTA":
                setProgress(StringUtils.getString(R.string.tip75), event.getProgress());
                break;
            case "OTA成功":
                // Success marks the dial installed (isStep 1), so showDialView shows the installed
                // state and the button ignores taps. The dial id is then reported to
                // PageEventManager.
                dialModel.setProgress(-1);
                dialModel.setIsStep(1);
                showDialView();
                PageEventManager.get()
                        .onEventMessage(PageEventConstants.EVENT_DIAL_SUCCESS, String.valueOf(dialModel.getId()));
                break;
            case "OTA失败":
                // Failure only clears the progress, which leaves the dial installable again.
                dialModel.setProgress(-1);
                showDialView();
                PageEventManager.get()
                        .onEventMessage(PageEventConstants.EVENT_DIAL_FAIL, String.valueOf(dialModel.getId()));
                break;
            default:
                break;
        }
    }

    private void showDialView() {
        // Events can arrive while the activity is closing, so drawing is skipped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ImageUtil.load(this, dialModel.getImgUrl(), mBinding.ivImage);
        mBinding.tvDialName.setText(dialModel.getName());
        // Paid dials (type 2) show two labels joined by two spaces; all other types show one
        // label.
        mBinding.tvLabel1.setText(
                dialModel.getType() == 2 ? StringUtils.getString(R.string.tip86) + "  " + StringUtils.getString(R.string.tip_21_0623_03) : StringUtils.getString(R.string.tip82));
        mBinding.tvLabel2.setText(CommonUtil.Kb2Mb(dialModel.getFileSize()));
        mBinding.tvLabel3.setText(String.format("%s%s", dialModel.getDownNum(), StringUtils.getString(R.string.tip88)));

        // Button state priority, first match wins: running progress, paid, installed, file already
        // downloaded, then VIP or plain download. Because the paid check comes first, a type-2
        // dial never reaches the installed state.
        if (dialModel.getProgress() != -1) {
            setProgress(StringUtils.getString(R.string.tip85), dialModel.getProgress());
            return;
        }

        if (dialModel.getType() == 2) {
            // 收费表盘
            mBinding.mProgressBar.setVisibility(View.GONE);
            if (UserDao.isVip()) {
                mBinding.btnInstall.setText(StringUtils.getString(R.string.tip_21_0623_03));
            } else {
                // Non-VIP users see a price. It uses getPrice when CommonUtil.isZh() is true and
                // getDollar otherwise, each after a currency sign and rounded to two decimals, so
                // a price of 6 shows as 6.00.
                mBinding.btnInstall.setText(CommonUtil.isZh() ? String.format("\uffe5 %.2f", dialModel.getPrice()) : String.format("\uff04 %.2f", dialModel.getDollar()));
            }
            mBinding.btnInstall.setTextColor(context.getResources().getColor(R.color.white));
            mBinding.btnInstall.setBackgroundResource(R.drawable.shape_ec7445_r12);
            return;
        }

        if (dialModel.getIsStep() == 1) {
            // 已安装
            mBinding.mProgressBar.setVisibility(View.GONE);
            mBinding.btnInstall.setText(StringUtils.getString(R.string.tip77));
            mBinding.btnInstall.setTextColor(getResources().getColor(R.color.color_cccccc));
            mBinding.btnInstall.setBackgroundResource(R.drawable.shape_gray_r12);
            return;
        }

        // A file already at filePath leaves only the install step.
        if (FileUtils.isFileExists(dialModel.getFilePath())) {
            // 文件已下载 可以安装
            mBinding.mProgressBar.setVisibility(View.GONE);
            mBinding.btnInstall.setText(StringUtils.getString(R.string.tip56));
            mBinding.btnInstall.setTextColor(getResources().getColor(R.color.white));
            mBinding.btnInstall.setBackgroundResource(R.drawable.shape_ec7445_r12);
            return;
        }

        // Both branches hide the bar and use the same colours and background; only the label
        // differs.
        if (UserDao.isVip()) {
            // vip
            mBinding.mProgressBar.setVisibility(View.GONE);
            mBinding.btnInstall.setText(StringUtils.getString(R.string.tip_21_0623_03));
            mBinding.btnInstall.setTextColor(context.getResources().getColor(R.color.white));
            mBinding.btnInstall.setBackgroundResource(R.drawable.shape_ec7445_r12);
        } else {
            mBinding.mProgressBar.setVisibility(View.GONE);
            mBinding.btnInstall.setText(StringUtils.getString(R.string.tip76));
            mBinding.btnInstall.setTextColor(context.getResources().getColor(R.color.white));
            mBinding.btnInstall.setBackgroundResource(R.drawable.shape_ec7445_r12);
        }
    }

    /**
     * Shows the bar and writes the percentage into the button, so a message with p = 42 reads
     * message + "...42%". The outlined background marks the busy state until showDialView draws
     * one of its other states.
     */
    public void setProgress(String message, int p) {
        mBinding.mProgressBar.setVisibility(View.VISIBLE);
        mBinding.mProgressBar.setProgress(p);
        mBinding.btnInstall.setText(message + "..." + p + "%");
        mBinding.btnInstall.setBackgroundResource(R.drawable.shape_bg_transparent_line_ec7445_r12);
        mBinding.btnInstall.setTextColor(getResources().getColor(R.color.color_ec7445));
    }


    @Override
    public void onBackPressed() {
        // Blocks leaving with a toast while DialUtil reports it has started; the top-bar back
        // arrow also goes through here.
        if (DialUtil.getInstance().isStart()) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip_1102_1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ServiceManager.getDeviceService().unregisterListener(mCallback);
        if (DeviceDao.isSupport(123)) {
            DialUtil.getInstance().unRegisterLocalBroadCastReceiver(this);
        }
        DialUtil.getInstance().setStart();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // Any type other than 1 shows the pay-failure dialog.
        if (event.getType() != 1) {
            PayFailDialog payFailDialog = new PayFailDialog(this, new PayFailDialog.OnPayFailCallBack() {
                @Override
                public void toSeeOrder(Activity activity) {

                }
            });
            payFailDialog.show();
        } else {
            if (dialModel != null) {
                PageEventManager.get()
                        .onEventMessage(PageEventConstants.EVENT_DIAL_PAY_SUCCESS, String.valueOf(dialModel.getPrice()));
            }

            // If the paid dial is the one on screen, it is marked owned locally. Otherwise the
            // dial is fetched again through loadData, and the observer redraws it.
            if (dialModel != null && PayModel.getInstance().getPayDialId() == dialModel.getId()) {
                dialModel.setType(1);
                showDialView();
            } else {
                loadData();
            }
        }

    }
}

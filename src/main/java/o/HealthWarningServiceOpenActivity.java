/*
 * Shows the user's health-warning guard service: how many free and paid guard times are used and
 * left, plus two overall guard totals, and lets the user open or close the service, change the
 * contact number and buy more times. loadData starts three requests: a direct UserNet call for the
 * totals, and view-model calls for the user's guard info and the package price. The observers in
 * addObserve store the results in fields and redraw through showData. myModel, state, model,
 * familyCount and totalCount are shared by the UI code, the dialogs and the back handling. After a
 * successful open, close or payment, queryWarningInfo fetches the guard info again, and its
 * observer redraws the screen.
 */
package o;

import a.TopBar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import bw.FI;
import bw.FJ;
import bw.FK;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.entity.device.DialModel;
import com.evvara.common.network.entity.healthwarning.GuardTotalCountModel;
import com.evvara.common.network.entity.healthwarning.GuardianPackagePriceModel;
import com.evvara.common.network.entity.healthwarning.HealthWarningModel;
import com.evvara.common.network.net.UserNet;
import com.evvara.common.storage.HealthWarningDao;
import com.evvara.common.storage.UserDao;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.evvara.commponent.module.pay.PayResultEnum;
import com.evvara.commponent.module.pay.PayWayEnum;
import com.evvara.health.view.dialog.CommonCenterTipDialog;
import com.evvara.health.view.dialog.HealthWarningBuyDialog;
import com.evvara.health.view.dialog.HealthWarningServiceMenuDialog;
import com.evvara.health.view.dialog.PayTypeDialog;
import com.evvara.health.view.dialog.VIPPrivilegeDialog;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityHealthwarningServiceOpenBinding;

/**
 * Acts as the callback for both the service menu dialog and the buy dialog, so the onClick methods
 * below are called from those dialogs.
 */
public class HealthWarningServiceOpenActivity extends BaseActivity<HealthWarningServiceViewModel, ActivityHealthwarningServiceOpenBinding>
        implements HealthWarningServiceMenuDialog.OnHealthWarningServiceDialogCallBack, HealthWarningBuyDialog.OnHealthWarningBuyDialogCallBack {

    /**
     * Holds the latest guard info from the observer, or null until the first one arrives; the back
     * handling uses null to mean the info has not loaded yet.
     */
    private HealthWarningModel myModel;


    /**
     * Set to "--" in initViews while null, then replaced by the values from the total-count
     * request.
     */
    private String familyCount;
    private String totalCount;
    /**
     * Holds the package price and is null until its observer fires; the buy button and newPay do
     * nothing while it is null.
     */
    private GuardianPackagePriceModel   model;
    /**
     * Copied from the guard info. The value 1 shows the add-guardian button, and the value is
     * passed to the menu dialog.
     */
    private int state;
    /**
     * Read once when the activity object is built; nothing here assigns it again.
     */
    boolean           isVip                     = UserDao.isVip();
    /**
     * Both tip dialogs share this one reference, so showing either dismisses the one shown before.
     */
    private CommonCenterTipDialog commonCenterTipDialog;
    //入口来源，HealthReport 表示从健康报告进入
    private String                mHealthReport = "";

    @Override
    protected void initData() {
        // Becomes null if the extra is absent; every check uses "HealthReport".equals(...), so
        // null simply counts as not coming from the report.
        mHealthReport = getIntent().getStringExtra("health_report");
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));
        mBinding.mTopBar.setTitle(getString(R.string.tip_21_0720_03));
        // These defaults apply only while the fields are null, so when onSuccess calls initViews
        // again the loaded counts are kept.
        if (familyCount == null) {
            familyCount = "--";
        }
        if (totalCount == null) {
            totalCount = "--";
        }
        mBinding.tvAddGuardianCount.setText(getString(R.string.tip_21_0721_08));
        // initListener replaces this back callback right away, so the back behaviour in
        // initListener is the one that takes effect.
        mBinding.mTopBar.setCallBack(this::finish);
        // initViews runs again after the totals arrive, so these listeners are registered again
        // each time.
        initListener();
    }


    private void queryWarningInfo() {
        mViewModel.getUserGuardInfo();
    }


    @Override
    protected void loadData() {
        super.loadData();


        // This request and the two below run at the same time and may finish in any order.
        new UserNet().getTotalGuardCount(new BaseObserver<GuardTotalCountModel>() {
            @Override
            public void onSuccess(GuardTotalCountModel t) {
                // If t is null, the counts keep their earlier values, which start as "--".
                if (t != null) {
                    familyCount = t.getGuardHomes();
                    totalCount = t.getGuardTimes();
                }
                // Redraws with the cached guard info. If that info has not arrived yet, myModel is
                // null and showData shows "0" instead of the loaded totals.
                initViews();
                showData(myModel);
            }

            @Override
            public void onFail(int error, String message) {
                ToastUtils.showToast(message);
            }
        });
        queryWarningInfo();
        mViewModel.getGuardPackageInfo();
        // On first load myModel is still null here, so this draws the zero placeholders until the
        // observers fire.
        showData(myModel);
    }


    @Override
    public void addObserve() {
        super.addObserve();
        mViewModel.getUserGuardData().observe(this, new Observer<HealthWarningModel>() {
            @Override
            public void onChanged(HealthWarningModel healthWarningModel) {
                // A null result becomes an empty model, so the screen takes the non-null branch
                // and shows that model's default values.
                if (healthWarningModel == null) {
                    healthWarningModel = new HealthWarningModel();
                }
                // The stored copy is what onClickModifyContact reads the contact number from.
                HealthWarningDao.saveHealthWarningInfo(healthWarningModel);
                // state must be set before showData, which reads the field to decide whether the
                // add-guardian button is visible.
                state = healthWarningModel.getState();
                myModel = healthWarningModel;
                showData(myModel);
            }
        });

        mViewModel.getGuardPackageInfoData().observe(this, new Observer<GuardianPackagePriceModel>() {
            @Override
            public void onChanged(GuardianPackagePriceModel guardianPackagePriceModel) {
                model = guardianPackagePriceModel;
            }
        });
    }

    /**
     * Has two branches. With null, every count shows 0 and the panel visibility is left unchanged.
     * Otherwise the counts come from the model and exactly one of the trial and paid panels is
     * shown.
     */
    private void showData(HealthWarningModel evenHealthModel) {
        mBinding.tv1.setText(getString(R.string.tip_21_0721_01));
        mBinding.tv2.setText(getString(R.string.tip_21_0721_02));
        mBinding.tv3.setText(getString(R.string.tip_21_0721_03));
        mBinding.tv4.setText(getString(R.string.tip_21_0721_04));
        if (evenHealthModel == null) {
            mBinding.tvFamilyCount.setText("0");
            mBinding.tvTotal.setText("0");
            // Each number is wrapped in a font tag so that Html.fromHtml colours it apart from the
            // label strings around it.
            mBinding.tvTrialCount.setText(Html.fromHtml(getString(R.string.tip_21_0721_05) +
                    "<font color=\"#1890ff\">0</font>"
                    + "<font color=\"#000000\">" + getString(R.string.tip_21_0720_07) + "</font>"
                    + "<font color=\"#1890ff\">0</font>"
                    + "<font color=\"#000000\">" + getString(R.string.tip_21_0519_05) + "</font>"
            ));
            mBinding.tvLastTrialCount.setText(Html.fromHtml(getString(R.string.tip_21_0721_07)
                    + "<font color=\"#FF2222\">0</font>"
                    + "<font color=\"#666666\">" + getString(R.string.tip_21_0721_04)
            ));
            mBinding.tvGuardianCount.setText(Html.fromHtml(getString(R.string.tip_21_0721_06) +
                    "<font color=\"#1890ff\">0</font>"
                    + "<font color=\"#000000\">" + getString(R.string.tip_21_0720_07) + "</font>"
                    + "<font color=\"#1890ff\">0</font>"
                    + "<font color=\"#000000\">" + getString(R.string.tip_21_0519_05) + "</font>"
            ));
            mBinding.tvLastGuardianCount.setText(Html.fromHtml(getString(R.string.tip_21_0721_07)
                    + "<font color=\"#FF2222\">0</font>"
                    + "<font color=\"#666666\">" + getString(R.string.tip_21_0721_04)
            ));
        } else {

            // Total used is free plus bought; for example 3 used free and 2 used bought gives 5.
            int allUseTime = evenHealthModel.getUsedFreeTimes() + evenHealthModel.getUsedBuyTimes();

            // The paid panel replaces the trial panel once leftBuyTimes + userBuyTimes is above 0.
            // For example 0 + 0 shows the trial panel, and 2 + 0 shows the paid panel.
            mBinding.llTrial.setVisibility((evenHealthModel.getLeftBuyTimes() + evenHealthModel.getUserBuyTimes()) > 0 ? View.GONE : View.VISIBLE);
            mBinding.llPaid.setVisibility((evenHealthModel.getLeftBuyTimes() + evenHealthModel.getUserBuyTimes()) > 0 ? View.VISIBLE : View.GONE);
            // Uses the field state, not the argument, so that field must already hold this model's
            // state.
            mBinding.tvAddGuardianCount.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            // Only the non-null branch shows the loaded totals; the null branch shows 0.
            mBinding.tvFamilyCount.setText(familyCount);
            mBinding.tvTotal.setText(totalCount);

            // Total left is bought plus free; for example 4 bought and 1 free left gives 5.
            int allLeftCount = evenHealthModel.getLeftBuyTimes() + evenHealthModel.getLeftFreeTimes();

            mBinding.tvTrialCount.setText(Html.fromHtml(getString(R.string.tip_21_0721_05) +
                    "<font color=\"#1890ff\">" + evenHealthModel.getUsedFreeTimes() + "</font>"
                    + "<font color=\"#000000\">" + getString(R.string.tip_21_0720_07) + "</font>"
                    + "<font color=\"#1890ff\">" + evenHealthModel.getDays() + "</font>"
                    + "<font color=\"#000000\">" + getString(R.string.tip_21_0519_05) + "</font>"
            ));
            // The trial panel's remaining count is the free times left only, while the paid panel
            // below shows the combined allLeftCount.
            mBinding.tvLastTrialCount.setText(Html.fromHtml(getString(R.string.tip_21_0721_07)
                    + "<font color=\"#FF2222\">" + evenHealthModel.getLeftFreeTimes() + "</font>"
                    + "<font color=\"#666666\">" + getString(R.string.tip_21_0721_04)
            ));
            mBinding.tvGuardianCount.setText(Html.fromHtml(getString(R.string.tip_21_0721_06) +
                    "<font color=\"#1890ff\">" + allUseTime + "</font>"
                    + "<font color=\"#000000\">" + getString(R.string.tip_21_0720_07) + "</font>"
                    + "<font color=\"#1890ff\">" + evenHealthModel.getDays() + "</font>"
                    + "<font color=\"#000000\">" + getString(R.string.tip_21_0519_05) + "</font>"
            ));
            mBinding.tvLastGuardianCount.setText(Html.fromHtml(getString(R.string.tip_21_0721_07)
                    + "<font color=\"#FF2222\">" + allLeftCount + "</font>"
                    + "<font color=\"#666666\">" + getString(R.string.tip_21_0721_04)
            ));
        }
    }


    protected void initListener() {
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                // Coming from the health report just closes the screen. Otherwise the main screen
                // opens only when both the price and the guard info have loaded.
                if ("HealthReport".equals(mHealthReport)) {
                    finish();
                    return;
                }
                if (model == null || myModel == null) {
                    finish();
                    return;
                }
                Navigator.start(context, h.MainActivity.class);
                finish();
            }

            @Override
            public void onClickMenu() {
                HealthWarningServiceMenuDialog.showMenuDialog(context, state, HealthWarningServiceOpenActivity.this);
            }
        });

        // Both panels open the same detail screen.
        mBinding.llTrial.setOnClickListener(v -> {
            startActivity(new Intent(this, FJ.class));
        });
        mBinding.llPaid.setOnClickListener(v -> {
            startActivity(new Intent(this, FJ.class));
        });
        mBinding.tvAddGuardianCount.setOnClickListener(v -> {
            // Tapping before the package price has loaded does nothing.
            if (model != null) {
                HealthWarningBuyDialog.showHealthWarningBuyDialog(context, model, this);
            }
        });
        mBinding.ivAnnotation.setOnClickListener(v -> {
            Toast.makeText(context, getString(R.string.tip_21_0721_09), Toast.LENGTH_SHORT).show();
        });
        mBinding.ivAnnotation2.setOnClickListener(v -> {
            Toast.makeText(context, getString(R.string.tip_21_0721_09), Toast.LENGTH_SHORT).show();
        });

    }







    /**
     * The confirm button leads to pay, and the other button's callback is empty.
     */
    public void showCommonCenterTipDialog(Context context) {
        if (commonCenterTipDialog != null) {
            commonCenterTipDialog.dismiss();
        }
        commonCenterTipDialog = new CommonCenterTipDialog(context, "", getString(R.string.tip_21_0730_01), new String[]{getString(R.string.tip_21_0730_02), getString(R.string.tip_21_0730_03)});
        commonCenterTipDialog.setCallBack(new CommonCenterTipDialog.OnCommonBottomTipDialogCallBack() {
            @Override
            public void onGreen() {
                pay();
            }

            @Override
            public void onRed() {

            }
        });
        commonCenterTipDialog.show();
    }

    /**
     * Asks the user to confirm closing the service; on confirm, the delete request runs and a
     * success fetches the guard info again so the screen updates.
     */
    public void showCloseTipDialog(Context context) {
        if (commonCenterTipDialog != null) {
            commonCenterTipDialog.dismiss();
        }
        commonCenterTipDialog = new CommonCenterTipDialog(context, getString(R.string.tip_21_0731_04), getString(R.string.tip_21_0731_05), new String[]{getString(R.string.dialog_quxiao), getString(R.string.dialog_queding)});
        commonCenterTipDialog.setCallBack(new CommonCenterTipDialog.OnCommonBottomTipDialogCallBack() {
            @Override
            public void onGreen() {
                new UserNet().deleteHealthWarning(new BaseObserver<Object>() {

                    @Override
                    public void onSuccess(Object t) {
                        queryWarningInfo();
                        Toast.makeText(context, getString(R.string.tip_21_0731_02), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int error, String message) {
                        ToastUtils.showToast(message);
                    }
                });
            }

            @Override
            public void onRed() {

            }
        });
        commonCenterTipDialog.show();
    }


    /**
     * Lets the user pick a payment method, passing null as the dial model. The three methods each
     * map to a PayWayEnum, and the redemption-code callback is empty.
     */
    private void pay() {

        PayTypeDialog.showPayTypeDialog(context, null, new PayTypeDialog.OnPayTypeDialogCallBack() {
            @Override
            public void aliPay(DialModel dialModel) {
                newPay(PayWayEnum.ALI);
            }

            @Override
            public void weChatPay(DialModel dialModel) {
                newPay(PayWayEnum.WECAHT);
            }

            @Override
            public void paypal(DialModel dialModel) {
                newPay(PayWayEnum.PAYPAL);
            }

            @Override
            public void redemptionCode(DialModel dialModel) {

            }
        });
    }


    /**
     * Sends the package id as a string. The request stops here if the price has not loaded yet.
     */
    private void newPay(PayWayEnum type) {
        if (model == null) {
            return;
        }
        ServiceManager.getPayService().guardPay(this, String.valueOf(model.getId()),
                type, result -> {

                    // Only P_SUCCESS fetches the guard info again to show the new counts; any
                    // other code shows the message from the result.
                    if (result.getCode() == PayResultEnum.P_SUCCESS.getCode()) {
                        ToastUtils.showToast(getString(R.string.tip_21_0731_01));
                        queryWarningInfo();
                    } else {
                        ToastUtils.showToast(result.getMsg());
                    }
                    // The callback lambda returns null as its result value.
                    return null;
                });
    }

    @Override
    public void onClickModifyContact() {
        Bundle bundle = new Bundle();
        // Reads the contact number from the copy the observer saved, and opens the edit screen
        // with request code 10001.
        bundle.putString("contactNum", HealthWarningDao.getHealthWarningModel().getContactNumber());
        Navigator.start(this, FI.class, bundle, 10001);
    }

    @Override
    public void onClickAboutService() {
        Navigator.start(this, FK.class);
    }

    @Override
    public void onClickCloseService() {
        showCloseTipDialog(context);
    }

    @Override
    public void onClickOpenService() {
        new UserNet().openHealthWarning(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object userInfoModel) {
                queryWarningInfo();
                Toast.makeText(context, getString(R.string.tip_21_0731_03), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int error, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    public void onClickCloseDialog() {
        HealthWarningBuyDialog.dismissMenuDialog();
    }

    @Override
    public void onClickVIPToBuyIt() {
        // A VIP user goes straight to payment, and anyone else is shown the VIP privilege dialog.
        if (isVip) {
            pay();
        } else {
            new VIPPrivilegeDialog(context).show();
        }
    }

    @Override
    public void onClickGeneralToBuyIt() {
        // A VIP user choosing the general option must confirm in a tip dialog before payment,
        // while anyone else pays directly.
        if (isVip) {
            showCommonCenterTipDialog(context);
        } else {
            pay();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first. Then the main screen opens unless the user came from the health report
        // or the guard info has not loaded; unlike the top bar, this path does not check the
        // package price.
        super.onBackPressed();
        if ("HealthReport".equals(mHealthReport)) {
            return;
        }
        if (myModel == null) {
            return;
        }

        Navigator.start(context, h.MainActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page event for this screen, and onPause ends it, so the two stay paired
        // across each resume and pause.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_HEALTH_WARNING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_HEALTH_WARNING);
    }
}

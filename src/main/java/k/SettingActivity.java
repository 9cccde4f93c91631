/*
 * Settings hub that opens the security, unit, temperature, privacy and agreement screens and
 * clears cached files. showUserData redraws the unit and temperature labels from the stored user.
 * It runs when either global LiveData changes or when the device service reports a settings-change
 * event, so values changed on other screens or by the device show up here. The device listener
 * registered in initViews is removed in onDestroy.
 */
package k;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.NoViewModel;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.AppPath;
import com.evvara.common.utils.ToastUtils;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivitySettingBinding;

import j.SafeActivity;

public class SettingActivity extends BaseActivity<NoViewModel, ActivitySettingBinding> {

    @Override
    public void initViews() {
        // The temperature row is shown only when DeviceDao.isSupport(30) returns true.
        mBinding.llTemperature.setVisibility(DeviceDao.isSupport(30) ? View.VISIBLE : View.GONE);
        mBinding.topBar.setCallBack(this::finish);
        showUserData();
        // Paired with unregisterListener in onDestroy, which keeps the service from calling back
        // into a destroyed activity.
        ServiceManager.getDeviceService().registerListener(callback, EventType.TYPE_SICHE_SETTING_CHANGE);
        //账户安全
        mBinding.llSafe.setOnClickListener(v -> {
            startActivity(new Intent(this, SafeActivity.class));
        });
        //单位切换
        mBinding.llUnit.setOnClickListener(v -> {
            startActivity(new Intent(this, UnitActivity.class));
        });
        //温度切换
        mBinding.llTemperature.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // TemperatureUnitActivity takes its top-bar title from this "title" extra.
            bundle.putString("title", getString(R.string.tiwen));
            Intent intent = new Intent(this, TemperatureUnitActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        //隐私设置
        mBinding.llPrivacy.setOnClickListener(v -> {
            startActivity(new Intent(this, PrivacyActivity.class));
        });
        //使用协议
        mBinding.llProtocol.setOnClickListener(v -> {
            startActivity(new Intent(this, ProtocolActivity.class));
        });
        //清理缓存
        mBinding.llClean.setOnClickListener(v -> {
            cleanData();
        });
    }

    @Override
    public void addObserve() {
        GlobalLiveDataManager.Companion.getInstance().getUnitLivedata().observe(this, type -> showUserData());
        GlobalLiveDataManager.Companion.getInstance().getTemperatureUnitLivedata().observe(this, type -> showUserData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalLiveDataManager.Companion.getInstance().getUnitLivedata().removeObservers(this);
        GlobalLiveDataManager.Companion.getInstance().getTemperatureUnitLivedata().removeObservers(this);
        ServiceManager.getDeviceService().unregisterListener(callback);
    }

    private void showUserData() {
        UserModel userModel = UserDao.getUser();
        // With no stored user, both labels keep their current text.
        if (userModel == null) {
            return;
        }
        // Unit 1 shows the unit_gongzhi label and any other value shows unit_yingzhi; temperature
        // unit 0 shows the Celsius sign and any other value the Fahrenheit sign.
        mBinding.tvSetUnit.setText(getString(userModel.getUnit() == 1 ? R.string.unit_gongzhi : R.string.unit_yingzhi));
        mBinding.tvSetTemperature.setText(userModel.getTemperatureUnit() == 0 ? "\u2103" : "\u2109");
    }

    private void cleanData() {
        LoadingDialog.showLoading(this, getString(R.string.tip41));
        // The four cache folders are emptied synchronously on the calling thread, between showing
        // and dismissing the loading dialog.
        FileUtils.deleteAllInDir(AppPath.getAppImageCache());
        FileUtils.deleteAllInDir(AppPath.getAppCache());
        FileUtils.deleteAllInDir(AppPath.getAppOTACache());
        FileUtils.deleteAllInDir(AppPath.getTrainVideoCache());
        LoadingDialog.dismissLoading();
        ToastUtils.showToast(getString(R.string.setting_qingliwancheng));
    }

    /**
     * Field initializers run at construction, before initViews registers this listener; it ignores
     * the event's type, index and data and just re-reads the stored user.
     */
    private final OnEventListener callback = (type, index, data) -> showUserData();
}

/*
 * Toggles the user's temperature unit between 0 and 1, drawn as a two-segment Celsius/Fahrenheit
 * switch in headset or default colours. A tap sets the new unit on the in-memory UserModel and
 * sends change code 10 through the view model. Only a successful result saves the unit, resends
 * user info to the watch and posts RefreshUserInfoEvent. It also posts the new unit to the global
 * temperature LiveData that SettingActivity observes, then redraws the switch. A failed result
 * reloads the stored user, undoing the edit.
 */
package k;

import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.storage.AppConfigManager;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.temp.event.RefreshUserInfoEvent;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityTemperatureunitBinding;

import org.greenrobot.eventbus.EventBus;

public class TemperatureUnitActivity extends BaseActivity<UnitViewModel, ActivityTemperatureunitBinding> {

    private UserModel userModel;

    @Override
    public void initViews() {
        userModel = UserDao.getUser();
        // The title comes from the launching Intent's "title" extra.
        mBinding.topBar.setTitle(getIntent().getStringExtra("title"));
        mBinding.llToChange.setBackground(ResourcesCompat.getDrawable(getResources(),
                AppConfigManager.isHeadset() ? R.drawable.shape_00bbff_r8_line
                        : R.drawable.shape_f96623_r8_line,null));

        setItemView();
        mBinding.topBar.setCallBack(this::finish);
        // Unit 1 becomes 0 and every other value becomes 1, so a stored 0 flips to 1 and an
        // unexpected value such as 2 also becomes 1.
        mBinding.llTemperature.setOnClickListener(v -> setPrivacy(userModel.getTemperatureUnit() == 1 ? 0 : 1));
    }

    private void setItemView() {
        // Unit 0 highlights the Celsius half with white text on the filled left shape; any other
        // value highlights the Fahrenheit half on the right, and the idle half gets coloured text
        // on a transparent background.
        int temperatureUnit = userModel.getTemperatureUnit();
        boolean isHeadset=AppConfigManager.isHeadset();
        mBinding.tvCelsius.setTextColor(getResources().getColor((temperatureUnit == 0) ?
                R.color.white : isHeadset?R.color.color_1890ff:R.color.color_ec7445));
        mBinding.tvCelsius.setBackgroundResource(temperatureUnit == 0 ?
                (isHeadset? R.drawable.shape_00bbff_left_r8:R.drawable.shape_f96623_left_r8) : R.color.transp);

        mBinding.tvFahrenheit.setTextColor(getResources().getColor(temperatureUnit == 0 ?
                (isHeadset ? R.color.color_1890ff:R.color.color_ec7445) : R.color.white));
        mBinding.tvFahrenheit.setBackgroundResource(temperatureUnit != 0 ?
                (isHeadset?R.drawable.shape_00bbff_right_r8:R.drawable.shape_f96623_right_r8) : R.color.transp);
    }

    @Override
    public void addObserve() {
        mViewModel.getUserAllInfoUpdateResult().observe(this, flag -> {
            if (flag) {
                UserDao.editUser(userModel);
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService()
                        .sendUserInfo(userModel.getUnit(), userModel.getTemperatureUnit(),
                                userModel.getBirthday() * 1000L, userModel.getHeight(),
                                userModel.getWeight(), userModel.getGoalNum(), userModel.getGender(),
                                SPUtils.getInstance().getInt("select_energy_unit", 0)
                        ));
                EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                // Posting the new unit lets screens observing this LiveData, such as
                // SettingActivity, refresh their labels.
                GlobalLiveDataManager.Companion.getInstance().getTemperatureUnitLivedata().postValue(userModel.getTemperatureUnit());
                setItemView();
            } else {
                userModel = UserDao.getUser();
                ToastUtils.showShort(R.string.ke_21_8_25_10);
            }
        });
    }

    private void setPrivacy(int param) {
        userModel.setTemperatureUnit(param);
        mViewModel.userAllInfoUpdate(userModel.toChangeString(10));
    }
}

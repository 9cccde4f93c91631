/*
 * Lets the user pick either the account unit (1 or 2) or, when opened with the extra
 * "from_other_setting" equal to "FromOrderSetting", an energy unit (0 to 2) kept in SPUtils under
 * "select_energy_unit"; only one of the two sections is shown. A unit change goes to the server
 * through the view model, and addObserve saves it locally and sends it to the watch only after
 * success. An energy-unit change is stored and sent to the watch at once. A device listener for
 * TYPE_SICHE_SETTING_CHANGE re-runs refreshData; it is registered in initViews and removed in
 * onDestroy.
 */
package k;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.temp.event.RefreshUserInfoEvent;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityUnitBinding;

import org.greenrobot.eventbus.EventBus;

public class UnitActivity extends BaseActivity<UnitViewModel, ActivityUnitBinding> {
    private UserModel userModel;
    String fromOtherSetting;

    @Override
    public void initViews() {
        // Null when the extra is absent, which refreshData treats like any other value and shows
        // the unit section.
        fromOtherSetting = getIntent().getStringExtra("from_other_setting");
        mBinding.topBar.setCallBack(this::finish);
        mBinding.llItem1.setOnClickListener(view -> setPrivacy(1));
        mBinding.llItem2.setOnClickListener(view -> setPrivacy(2));
        mBinding.llItem5.setOnClickListener(view -> setEnergyUnit(0));
        mBinding.llItem6.setOnClickListener(view -> setEnergyUnit(1));
        mBinding.llItem7.setOnClickListener(view -> setEnergyUnit(2));
        refreshData();
        // Each such event calls refreshData, which in the energy section sends the user info to
        // the device again.
        ServiceManager.getDeviceService().registerListener(callback,
                EventType.TYPE_SICHE_SETTING_CHANGE);
    }

    private void refreshData() {
        userModel = UserDao.getUser();
        // Only the exact string "FromOrderSetting" picks the energy section; a missing or
        // different value shows the unit section.
        if (!TextUtils.isEmpty(fromOtherSetting) && "FromOrderSetting".equals(fromOtherSetting)) {
            mBinding.llMotorUnit.setVisibility(View.GONE);
            // With nothing stored, option 0 is shown as selected. setEnergyUnit also stores that
            // value and sends it to the device, so opening this section always does both.
            int selectEnergyUnit = SPUtils.getInstance().getInt("select_energy_unit", 0);
            setEnergyUnit(selectEnergyUnit);
        } else {
            mBinding.llEnergyUnit.setVisibility(View.GONE);
            setItemView();
        }
    }

    private void setItemView() {
        // Example: getUnit() 2 marks item 2 and clears item 1; a value other than 1 or 2 leaves
        // both unmarked.
        ImageUtil.load(mBinding.ivItem1, userModel.getUnit() == 1 ? R.drawable.ic_select_show : R.drawable.ic_select_hide);
        ImageUtil.load(mBinding.ivItem2, userModel.getUnit() == 2 ? R.drawable.ic_select_show : R.drawable.ic_select_hide);
    }

    @Override
    public void addObserve() {
        // On failure userModel is reloaded from storage, dropping the unit that setPrivacy set in
        // memory; the icons were never redrawn, so they still show the stored unit.
        mViewModel.getUserAllInfoUpdateResult().observe(this, result -> {
            if (result) {
                UserDao.editUser(userModel);
                // The birthday is scaled in long arithmetic so a large value cannot overflow int.
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendUserInfo(userModel.getUnit(), userModel.getTemperatureUnit(), userModel.getBirthday() * 1000L, userModel.getHeight(), userModel.getWeight(), userModel.getGoalNum(), userModel.getGender(),
                        SPUtils.getInstance().getInt("select_energy_unit", 0)));
                EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                setItemView();
                GlobalLiveDataManager.Companion.getInstance().getUnitLivedata().postValue(userModel.getUnit());
            } else {
                userModel = UserDao.getUser();
                ToastUtils.showShort(R.string.ke_21_8_25_10);
            }
        });
    }


    private void setPrivacy(int privacy) {
        // Tapping the unit already selected sends no request.
        if (privacy == userModel.getUnit()) {
            return;
        }
        // The in-memory model changes before the request; the observer in addObserve either saves
        // it or replaces it.
        userModel.setUnit(privacy);
        mViewModel.userAllInfoUpdate(userModel.toChangeString(9));
    }

    private void setEnergyUnit(int type) {
        // Only 0, 1 and 2 mark an icon; any other value clears all three but is still stored and
        // sent.
        ImageUtil.load(mBinding.ivItem3, type == 0 ? R.drawable.ic_select_show : R.drawable.ic_select_hide);
        ImageUtil.load(mBinding.ivItem4, type == 1 ? R.drawable.ic_select_show : R.drawable.ic_select_hide);
        ImageUtil.load(mBinding.ivItem5, type == 2 ? R.drawable.ic_select_show : R.drawable.ic_select_hide);
        SPUtils.getInstance().put("select_energy_unit", type);
        //更新一下
        UserDao.editUser(UserDao.getUser());
        // The other fields come from the in-memory userModel, while the energy unit is read back
        // from the value just stored.
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendUserInfo(userModel.getUnit(), userModel.getTemperatureUnit(), userModel.getBirthday() * 1000L, userModel.getHeight(), userModel.getWeight(), userModel.getGoalNum(), userModel.getGender(),
                SPUtils.getInstance().getInt("select_energy_unit", 0)));
        EventBus.getDefault().post(new RefreshUserInfoEvent(1));
    }

    /**
     * Kept in a field so that onDestroy unregisters the same instance that was registered; the
     * event arguments are ignored.
     */
    private final OnEventListener callback = (type, bean, throwable) -> refreshData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceManager.getDeviceService().unregisterListener(callback);
    }
}

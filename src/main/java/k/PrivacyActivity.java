/*
 * Lets the user choose between two values, 1 or 2, for each of two privacy settings, health type
 * and list type, held on the cached UserModel. A tap writes the new value into userModel and asks
 * the view model to upload the change; nothing is persisted until the result arrives. On success
 * the model is saved, resent to the watch over BLE, announced with RefreshUserInfoEvent, and the
 * icons are redrawn. On failure the model is reloaded from storage, discarding the edit.
 */
package k;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.temp.event.RefreshUserInfoEvent;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityPrivacyBinding;

import org.greenrobot.eventbus.EventBus;

public class PrivacyActivity extends BaseActivity<UnitViewModel,ActivityPrivacyBinding>{
    private UserModel userModel;

    @Override
    public void initViews() {
        userModel =UserDao.getUser();
        mBinding.topBar.setCallBack(this::finish);
        mBinding.llItem1.setOnClickListener(v -> {
            // Items 1 and 2 set health type to 2 or 1 and keep the current list type, sending
            // change code 11; items 3 and 4 keep health type, set list type to 2 or 1 and send
            // code 12.
            setPrivacy(2,userModel.getListType(), 11);
        });
        mBinding.llItem2.setOnClickListener(v -> {
            setPrivacy(1,userModel.getListType(), 11);
        });
        mBinding.llItem3.setOnClickListener(v -> {
            setPrivacy(userModel.getHealthType(), 2, 12);
        });
        mBinding.llItem4.setOnClickListener(v -> {
            setPrivacy(userModel.getHealthType(), 1, 12);
        });
        setItemView();
    }
    @Override
    public void addObserve() {
        mViewModel.getUserAllInfoUpdateResult().observe(this, flag -> {
            if (flag) {
                // Persist first, then push the same values to the device; multiplying the birthday
                // by 1000L makes the product a long, so a value such as 1,000,000,000 becomes
                // 1,000,000,000,000 instead of overflowing int.
                UserDao.editUser(userModel);
                // Here the energy unit falls back to 0 when none is stored.
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService()
                        .sendUserInfo(userModel.getUnit(), userModel.getTemperatureUnit(),
                                userModel.getBirthday() * 1000L, userModel.getHeight(), userModel.getWeight(),
                                userModel.getGoalNum(), userModel.getGender(), SPUtils.getInstance().getInt("select_energy_unit",0)));
                EventBus.getDefault().post(new RefreshUserInfoEvent(1));
                setItemView();
            } else {
                // The failed edit lived only in memory, so reloading restores the stored values;
                // the icons were never redrawn for that edit and need no reset.
                userModel =UserDao.getUser();
                ToastUtils.showShort(R.string.ke_21_8_25_10);
            }
        });
    }

    private void setPrivacy(int a,int b,int type) {
        userModel.setHealthType(a);
        userModel.setListType(b);
        mViewModel.userAllInfoUpdate(userModel.toChangeString(type)); //修改隐私
    }

    public void setItemView(){
        // Each icon shows as selected when its setting equals the value its click sets, so item 1
        // lights for health type 2 and item 4 for list type 1.
        ImageUtil.load(mBinding.ivItem1, Integer.valueOf(userModel.getHealthType()==2 ? R.drawable.ic_select_show : R.drawable.ic_select_hide));
        ImageUtil.load(mBinding.ivItem2, Integer.valueOf(userModel.getHealthType()==1 ? R.drawable.ic_select_show : R.drawable.ic_select_hide));
        ImageUtil.load(mBinding.ivItem3, Integer.valueOf(userModel.getListType()==2 ? R.drawable.ic_select_show : R.drawable.ic_select_hide));
        ImageUtil.load(mBinding.ivItem4, Integer.valueOf(userModel.getListType()==1 ? R.drawable.ic_select_show : R.drawable.ic_select_hide));
    }
}

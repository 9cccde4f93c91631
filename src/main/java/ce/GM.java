/*
 * Shows a device's list of applications with an install toggle on each, and keeps three copies of
 * the install state in step: the flags on the ApplicationModel items, integer preferences keyed
 * "market_application" plus the id, and a bitmask sent to the watch. initData copies the models
 * from the launching intent and builds the adapter. onResume overwrites each flag from preferences
 * before handing the list to the adapter. onInstallClick flips one flag, sends the mask built from
 * the whole list, then stores the new flag. Tapping an item opens GN, whose own changes reach this
 * list through the same preferences on the next onResume.
 */
package ce;

import android.view.LayoutInflater;
import android.view.View;

import com.evvara.common.PreferencesUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.network.entity.mine.ApplicationModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.feature.device.adapter.ApplicationMarketAdapter;
import com.evvara.feature.device.bean.DeviceApplicationModel;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityApplicationmarketBinding;

import java.util.ArrayList;
import java.util.List;

public class GM extends BaseActivity<BaseViewModel, ActivityApplicationmarketBinding> implements ApplicationMarketAdapter.OnApplicationClickCallBack {


    private static final String TAG = "GM";
    private List<ApplicationModel> mList = new ArrayList<>();
    private ApplicationMarketAdapter adapter;
    private DeviceApplicationModel deviceApplicationModel;


    @Override
    protected void initData() {
        // The intent must carry a DeviceApplicationModel under this key; without it the loop below
        // dereferences null.
        deviceApplicationModel = (DeviceApplicationModel) getIntent().getSerializableExtra("deviceApplicationModel");
        for(int i = 0; i<deviceApplicationModel.getApplicationModelList().size(); i++){
            mList.add(deviceApplicationModel.getApplicationModelList().get(i));
        }
        adapter = new ApplicationMarketAdapter(this);
        // The footer is inflated with no parent and then attached below the list rows.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_applicationmarket_footview,null);
        adapter.addFooterView(view);
        mBinding.mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so flags toggled on the detail screen show up here on return;
        // adapter must already exist, because setList is called on it at the end.
        for(int i=0;i<mList.size();i++){
            switch (mList.get(i).getId()) {
                case 1:
                    mList.get(i).setInstall(1 == PreferencesUtils.getInt("market_application1"));
                    break;
                case 2:
                    mList.get(i).setInstall(1 == PreferencesUtils.getInt("market_application2"));
                    break;
                case 3:
                    mList.get(i).setInstall(1 == PreferencesUtils.getInt("market_application3"));
                    break;
                case 4:
                    mList.get(i).setInstall(1 == PreferencesUtils.getInt("market_application4"));
                    break;
                case 5:
                    mList.get(i).setInstall(1 == PreferencesUtils.getInt("market_application5"));
                    break;
                case 6:
                    mList.get(i).setInstall(1 == PreferencesUtils.getInt("market_application6"));
                    break;
                case 9:
                    // App 9 counts as installed when no value has been stored, because of the
                    // default of 1; the other ids use the single-argument getInt.
                    mList.get(i).setInstall(1 == PreferencesUtils.getInt(context, "market_application9", 1));
                    break;
                case 10:
                    mList.get(i).setInstall(1 == PreferencesUtils.getInt("market_application10"));
                    break;

                // Ids other than those listed keep whatever flag came with the intent.
                default:
                    break;
            }
        }
        adapter.setList(mList);
    }

    @Override
    protected void initViews() {

        mBinding.mTopBar.setCallBack(this::finish);
    }

    @Override
    public void onInstallClick(int position, ApplicationModel applicationModel) {
        applicationModel.setInstall(!applicationModel.isInstall());
        LoadingDialog.showLoading(this, applicationModel.isInstall() ? getString(R.string.yg_21_0831_02) : StringUtils.getString(R.string.yg_21_0831_03));
        // The dialog closes and the list is redrawn after a fixed 3000 ms; the command below is
        // sent at once and nothing waits for a reply.
        mBinding.mRecyclerView.postDelayed(() -> {
            LoadingDialog.dismissLoading();

            adapter.notifyDataSetChanged();
        }, 3000);
        
        int one = 0;
        int two = 0;
        int three = 0;
        int four = 0;
        int five = 0;
        int six = 0;
        int ten = 0;
        int nine = 0;
        // Each listed id maps to one bit: 1→1, 2→2, 3→4, 4→8, 5→16, 6→32, 10→64, 9→128. The mask
        // is read from the flags in mList, so it carries this toggle only through mList and
        // applicationModel has to be the instance held there. A repeated id overwrites its
        // variable rather than OR-ing into it.
        for (int i = 0; i < mList.size(); i++) {
            switch (mList.get(i).getId()) {
                case 1:
                    one = (mList.get(i).isInstall() == true ? 1 : 0);
                    break;
                case 2:
                    two = (mList.get(i).isInstall() == true ? 2 : 0);
                    break;
                case 3:
                    three = (mList.get(i).isInstall() == true ? 4 : 0);
                    break;
                case 4:
                    four = (mList.get(i).isInstall() == true ? 8 : 0);
                    break;
                case 5:
                    five = (mList.get(i).isInstall() == true ? 16 : 0);
                    break;
                case 6:
                    six = (mList.get(i).isInstall() == true ? 32 : 0);
                    break;
                case 9:
                    nine = (mList.get(i).isInstall() == true ? 128 : 0);
                    break;
                case 10:
                    ten = (mList.get(i).isInstall() == true ? 64 : 0);
                    break;
                default:
                    break;
            }
        }
        // One bit per installed application
        int setAsFavorite = one | two | three | four | five | six |nine |ten;
        // Example: with ids 1, 3 and 9 installed the mask is 1|4|128 = 133, sent with the other
        // two arguments fixed at 2 and 0.
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().marketInstall(2, setAsFavorite, 0));
        // Written after sending; onResume here and the install button in GN read these keys back.
        PreferencesUtils.putInt("market_application" + applicationModel.getId(), applicationModel.isInstall() ? 1 : 0);

    }

    @Override
    public void onItemClick(int position, ApplicationModel applicationModel) {
        GN.open(this, applicationModel);

    }
}

/*
 * Shows the connected device's current language and lets the user pick a new one from a list.
 * refreshData reloads the stored setting for the current device MAC and fills the two header text
 * views. It runs at startup, after a confirmed change, and whenever the device service reports a
 * setting-change event. Choosing a list item opens a confirmation dialog. Its positive button
 * sends the new language id to the device over BLE, saves it locally and refreshes the header. The
 * listener registered in initViews is removed in onDestroy.
 */
package ci;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.model.DeviceSettingModel;
import com.evvara.common.utils.NumberUtils;
import com.evvara.commonui.viewHolder.BaseAdapter;
import com.evvara.commonui.viewHolder.BaseViewHolder;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.evvara.feature.device.bean.Language;
import com.evvara.feature.device.viewModel.SetLanguageViewModel;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivitySetLanguageVBinding;
import com.hh.hre.che.databinding.ItemLanguageBinding;

import java.util.List;

public class HP extends BaseActivity<SetLanguageViewModel, ActivitySetLanguageVBinding> {
    /**
     * Reassigned from DeviceSettingDao on every refreshData call, so the dialog callback always
     * changes and saves the most recently loaded copy.
     */
    private DeviceSettingModel deviceSettingModel;

    /**
     * Puts the model into the launch bundle under the key "deviceSettingModel" and starts HP
     * through Navigator.
     */
    public static void newInstance(Activity activity, DeviceSettingModel model) {
        Bundle args = new Bundle();
        args.putSerializable("deviceSettingModel", model);
        Navigator.start(activity, HP.class, args);
    }

    /**
     * Ignores the event type, state and payload and just reloads, because it is registered only
     * for setting-change events.
     */
    private final OnEventListener callback = (eventType, state, data) -> {
        refreshData();
    };

    private void refreshData() {
        deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService().getCurrentDeviceMac());
        // The stored language is a string, so it is parsed to an int before the view model looks
        // up the matching Language entry.
        Language languageById = mViewModel.getLanguageById(NumberUtils.parseInt(deviceSettingModel.getLanguage()));
        // When no entry matches the stored id, the header keeps whatever text it had before.
        if (languageById != null) {
            mBinding.tv1.setText(languageById.getLanguages());
            mBinding.tv2.setText(languageById.getZh_lg());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBinding.mTopBar.setCallBack(this::finish);
        // Registered before the first refreshData so changes reported from now on update the
        // header; onDestroy removes it.
        ServiceManager.getDeviceService().registerListener(callback, EventType.TYPE_SICHE_SETTING_CHANGE);


        refreshData();
        LanguageAdapter languageAdapter = new LanguageAdapter(mViewModel.getLanguageList());
        mBinding.rvLanguage.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBinding.rvLanguage.setAdapter(languageAdapter);
        languageAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogUtils.i(TAG, "position = " + position);
            Language item = languageAdapter.getItem(position);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage(getString(R.string.set_language_change_la_to) + item.getZh_lg());
            // A null listener means this button only dismisses the dialog, leaving the device and
            // the stored setting unchanged.
            dialog.setNegativeButton(getString(R.string.set_language_save), null);
            dialog.setPositiveButton(getString(R.string.set_language_change), (dialog1, which) -> {
                // The order is: send the command to the device, persist the same id locally, then
                // refresh the header from storage. Integer.parseInt throws NumberFormatException
                // if the language id is not numeric, and that would happen before anything is sent
                // or saved.
                ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().setSetLanguageSettings(Integer.parseInt(item.getLanguageId())));
                deviceSettingModel.setLanguage(item.getLanguageId());
                DeviceSettingDao.save(deviceSettingModel);
                refreshData();
            });
            dialog.create().show();
        });
    }

    /**
     * An inner adapter that binds each Language to one row, showing getZh_lg in tvZh and
     * getLanguages in tvLanguages.
     */
    public class LanguageAdapter extends BaseAdapter<Language, ItemLanguageBinding> {
        public LanguageAdapter(List<Language> data) {
            super(ItemLanguageBinding::inflate, data);
        }

        @Override
        protected void convert(BaseViewHolder<ItemLanguageBinding> baseViewHolder, Language item) {
            baseViewHolder.getBinding_2().tvZh.setText(item.getZh_lg());
            baseViewHolder.getBinding_2().tvLanguages.setText(item.getLanguages());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the device service from holding this activity and refreshing its
        // views after destroy.
        ServiceManager.getDeviceService().unregisterListener(callback);
    }
}

/*
 * Binds a list of DeviceFeatureModel items into square grid cells, each showing a name and icon
 * chosen by the model's integer type. One connection flag, set from outside through
 * setHashConnectDevice, sets every cell to 40% opacity while false and full opacity while true.
 * The flag is read only when a cell is bound, so cells already on screen keep their old alpha
 * until they are bound again.
 */
package com.evvara.health.view.device.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evvara.common.storage.DeviceDao;
import com.evvara.commonui.utils.UIHelper;
import com.evvara.commonui.viewHolder.BaseAdapter;
import com.evvara.commonui.viewHolder.BaseViewHolder;
import com.evvara.health.R;
import com.evvara.health.view.device.home.DeviceFeatureModel;
import com.hh.hts.databinding.ItemDeviceFeaturesBinding;

public class DeviceFeaturesAdapter extends BaseAdapter<DeviceFeatureModel, ItemDeviceFeaturesBinding> {
    /**
     * Starts false, so every cell shows dimmed until a caller sets the flag to true.
     */
    private boolean hashConnectDevice = false;

    public DeviceFeaturesAdapter() {
        // Passes the binding's inflate method so the base adapter can inflate each item layout
        // itself.
        super(ItemDeviceFeaturesBinding::inflate);
    }

    @Override
    protected BaseViewHolder<ItemDeviceFeaturesBinding> createBaseViewHolder(View view) {
        // Each cell is a quarter of the window width on both axes, making square tiles; a
        // 1080-pixel-wide window gives 270 by 270 cells. This runs once per created holder and
        // needs the inflated view to already carry layout params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = UIHelper.getWindowWidth(getContext()) / 4;
        params.width = width;
        params.height = UIHelper.getWindowWidth(getContext()) / 4;
        view.setLayoutParams(params);
        return super.createBaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder<ItemDeviceFeaturesBinding> holder, DeviceFeatureModel model) {
        ItemDeviceFeaturesBinding binding = holder.getBinding();
        // Alpha is set on every bind so a reused view does not keep the alpha from its previous
        // state.
        binding.getRoot().setAlpha(hashConnectDevice ? 1.0f : 0.4f);
        Context context = getContext();
        // A type with no case leaves the name and icon untouched, so a reused cell keeps whatever
        // it showed before.
        switch (model.getType()) {
            case 6:
                binding.tvName.setText(context.getString(R.string.device_tianqituisong));
                binding.ivIcon.setImageResource(R.drawable.ic_device_weather);
                break;
            case 45:
                binding.tvName.setText(context.getString(R.string.tip_21_0817_01));
                binding.ivIcon.setImageResource(R.drawable.ic_device_appmarket);
                break;
            case 134:
                binding.tvName.setText(context.getString(R.string.religion_title));
                binding.ivIcon.setImageResource(R.drawable.ic_device_religion);
                break;
            case 10:
                binding.tvName.setText(context.getString(R.string.device_changyonglianxiren));
                binding.ivIcon.setImageResource(R.drawable.ic_device_contact);
                break;
            case 11:
            // These two type codes share one label and icon.
            case 83:
                binding.tvName.setText(context.getString(R.string.device_xiaoxitongzhi));
                TextUtils.isEmpty(DeviceDao.getLastDeviceMac());
                binding.ivIcon.setImageResource(R.drawable.ic_device_notification);
                break;
            case 13:
                binding.tvName.setText(context.getString(R.string.clock_naozhong));
                binding.ivIcon.setImageResource(R.drawable.ic_device_clock);
                break;
            case 14:
                binding.tvName.setText(context.getString(R.string.tip93));
                binding.ivIcon.setImageResource(R.drawable.ic_device_wristband);
                break;
            case 62:
                binding.tvName.setText(context.getString(R.string.tip_21_0414_01));
                binding.ivIcon.setImageResource(R.drawable.ic_device_wallet);
                break;
            case 63:
                binding.tvName.setText(context.getString(R.string.tip_21_0414_02));
                binding.ivIcon.setImageResource(R.drawable.ic_device_businesscard);
                break;
            case 17:
                binding.tvName.setText(context.getString(R.string.device_yaoyaopaizhao));
                binding.ivIcon.setImageResource(R.drawable.ic_device_camera);
                break;
            case 10001:
                binding.tvName.setText(context.getString(R.string.tip_21_0125_01));
                binding.ivIcon.setImageResource(R.drawable.ic_device_remind);
                break;
            case 10002:
                binding.tvName.setText(context.getString(R.string.tip_21_0125_02));
                binding.ivIcon.setImageResource(R.drawable.ic_device_setup);
                break;
        }
    }

    /**
     * Only stores the flag; it takes effect the next time each cell is bound.
     */
    public void setHashConnectDevice(boolean hashConnectDevice){
        this.hashConnectDevice = hashConnectDevice;
    }
}

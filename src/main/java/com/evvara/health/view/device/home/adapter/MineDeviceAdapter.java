/*
 * Renders the user's saved devices as list rows plus an add-device row, using two item layouts
 * registered under keys 0 and 1. Each device row shows an image, a name and a Bluetooth state, and
 * shows a cached battery level only while connected. Every click goes to the
 * OnMineDeviceAdapterCallBack passed at construction, which decides what connect, open and remove
 * do. Connection state is read from the device service during each bind, so a row shows a new
 * state only after it is bound again.
 */
package com.evvara.health.view.device.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.evvara.common.storage.CacheManager;
import com.evvara.common.storage.DeviceInfoDao;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.temp.model.DeviceKeyInfo;
import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.viewHolder.BaseMultiAdapter;
import com.evvara.commonui.viewHolder.BaseViewHolder;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.health.R;
import com.evvara.health.view.device.home.HomeDeviceItem;
import com.hh.hts.databinding.ItemMinedeviceAddBinding;
import com.hh.hts.databinding.ItemMinedeviceBinding;

import java.util.List;

public class MineDeviceAdapter extends BaseMultiAdapter<HomeDeviceItem> {

    private final Context context;
    private final OnMineDeviceAdapterCallBack callBack;

    public MineDeviceAdapter(Context context, List<HomeDeviceItem> data, OnMineDeviceAdapterCallBack callBack) {
        super(data);
        // Registers the two layouts under keys 0 and 1; convert later picks its path from the
        // binding's class.
        addViewBinding(0, ItemMinedeviceBinding::inflate);
        addViewBinding(1, ItemMinedeviceAddBinding::inflate);
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder<ViewBinding> holder, HomeDeviceItem model) {
        ViewBinding viewBinding = holder.getBinding();
        // The branch is chosen by the binding's runtime class, so a binding of any other class is
        // left unbound.
        if (viewBinding instanceof ItemMinedeviceBinding) {
            convert((ItemMinedeviceBinding) viewBinding, model);
        } else if (viewBinding instanceof ItemMinedeviceAddBinding) {
            convert((ItemMinedeviceAddBinding) viewBinding, model);
        }
    }

    private void convert(ItemMinedeviceAddBinding binding, HomeDeviceItem model) {
        // The whole add row is one click target, and it reports the item through onClickDevice.
        binding.llMain.setOnClickListener(v -> {
            callBack.onClickDevice(model);
        });
    }

    private void convert(ItemMinedeviceBinding binding, HomeDeviceItem model) {
        // This is the item's index in the data list; only index 0 can show the connecting
        // animation below.
        int position = getItemPosition(model);
        binding.ivDel.setOnClickListener(v -> {
            callBack.removeDevice(model);
        });

        binding.tvConnect.setOnClickListener(v -> {
            callBack.onClickConnect(model);
        });

        binding.ivImage.setVisibility(View.VISIBLE);
        binding.llRight.setVisibility(View.VISIBLE);

        // With no image URL, a placeholder comes from stored device info: screen type 0 gives the
        // round watch image and any other value the rectangular one. If nothing is stored for the
        // MAC, the image view keeps whatever it showed before.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            DeviceInfoModel deviceInfoModel = DeviceInfoDao.getDeviceInfoModel(model.getMac());

                if (deviceInfoModel != null) {
                    DeviceInfoModel.Byte18Model byte18Model = deviceInfoModel.analyzeByte18();
                    int resId = byte18Model.getScreenType() == 0 ? R.drawable.img_def_watch_circle : R.drawable.img_def_watch_rect;
                    ImageUtil.load(getContext(), resId, binding.ivImage);
                }
        } else {
            ImageUtil.load(context, model.getImageUrl(), binding.ivImage);
        }

        binding.tvName.setText(model.getBleName());
        // 设备bluetooth状态
        boolean bleStatus = ServiceManager.getDeviceService().isConnected(model.getMac());
        if (bleStatus) {
            binding.ivBleStatus.setImageResource(R.drawable.ic_device_bluetooth_n);
            binding.tvBle.setText(StringUtils.getString(R.string.device_yilianjie));

            binding.tvBattery.setVisibility(View.VISIBLE);
            binding.ivBattery.setVisibility(View.VISIBLE);

            // The battery level is read from a cache keyed by MAC, with -1 meaning nothing is
            // stored; -1 prints as "--%" and, being at most 19, shows the lowest battery icon.
            int battery = CacheManager.INSTANCE.getInt(DeviceKeyInfo.getBatteryKey(model.getMac()), -1);
            binding.tvBattery.setText(battery == -1 ? "--%" : battery + "%");
            // Levels fall in bands of 20: 45 lands in 40..59 and shows icon 3, while any value
            // above 99 reaches the final else and shows icon 6.
            if (battery <= 19) {
                binding.ivBattery.setImageResource(R.drawable.ic_device_battery_1);
            } else if (battery >= 20 && battery <= 39) {
                binding.ivBattery.setImageResource(R.drawable.ic_device_battery_2);
            } else if (battery >= 40 && battery <= 59) {
                binding.ivBattery.setImageResource(R.drawable.ic_device_battery_3);
            } else if (battery >= 60 && battery <= 79) {
                binding.ivBattery.setImageResource(R.drawable.ic_device_battery_4);
            } else if (battery >= 80 && battery <= 99) {
                binding.ivBattery.setImageResource(R.drawable.ic_device_battery_5);
            } else {
                binding.ivBattery.setImageResource(R.drawable.ic_device_battery_6);
            }

            // A connected row hides both the reconnect area and the delete button, so a connected
            // device cannot be removed from here.
            binding.reconnectLayout.setVisibility(View.GONE);
            binding.llMain.setAlpha(1f);
            binding.ivDel.setVisibility(View.GONE);
        } else {
            binding.reconnectLayout.setVisibility(View.GONE);
            binding.ivDel.setVisibility(View.VISIBLE);
            binding.tvConnect.setText(StringUtils.getString(R.string.device_chongxinlianjie));
            // Both conditions must hold: the row is first in the list and the service's overall
            // state is connecting. That state is not tied to this MAC, so every other disconnected
            // row shows the disconnected icon and the reconnect area.
            if (position == 0 &&
                    DeviceState.STATE_CONNECTING == ServiceManager.getDeviceService().getDeviceState()) {
                binding.tvBle.setText(StringUtils.getString(R.string.tip59));
                // Glide decodes the drawable as an animated GIF and plays it in the status icon.
                Glide.with(binding.ivBleStatus)
                        .asGif()
                        .load(R.drawable.gif_device_connecting)
                        .into(binding.ivBleStatus);
            } else {
                binding.ivBleStatus.setImageResource(R.drawable.ic_device_bluetooth_d);
                binding.tvBle.setText(StringUtils.getString(R.string.device_yiduankai));
                binding.reconnectLayout.setVisibility(View.VISIBLE);
            }
            binding.tvBattery.setVisibility(View.GONE);
            binding.ivBattery.setVisibility(View.GONE);
        }

    }

    /**
     * The host implements this to handle the three row actions; each method receives the bound
     * item.
     */
    public interface OnMineDeviceAdapterCallBack {
        void onClickConnect(HomeDeviceItem model);

        void onClickDevice(HomeDeviceItem model);

        void removeDevice(HomeDeviceItem model);
    }

}

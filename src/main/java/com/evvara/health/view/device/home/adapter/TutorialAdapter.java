/*
 * Binds integer codes into tutorial tiles, showing image or video text and icon, with a flag
 * overlay shown only on the video tile.
 */
package com.evvara.health.view.device.home.adapter;

import android.content.Context;
import android.view.View;

import com.evvara.commonui.viewHolder.BaseAdapter;
import com.evvara.commonui.viewHolder.BaseViewHolder;
import com.evvara.health.R;
import com.hh.hts.databinding.ItemDeviceTutorialBinding;

public class TutorialAdapter extends BaseAdapter<Integer, ItemDeviceTutorialBinding> {

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;

    public TutorialAdapter() {
        super(ItemDeviceTutorialBinding::inflate);
    }

    @Override
    protected void convert(BaseViewHolder<ItemDeviceTutorialBinding> holder, Integer model) {
        ItemDeviceTutorialBinding binding = holder.getBinding();
        Context context = getContext();
        // The flag is hidden first so a reused video cell does not keep it on an image tile; any
        // value other than the two constants gets only this reset.
        binding.flFlag.setVisibility(View.GONE);
        switch (model) {
            case TYPE_IMAGE:
                binding.tvName.setText(context.getString(R.string.device_quick_image));
                binding.ivIcon.setImageResource(R.drawable.ic_tutorial_image);
                break;
            case TYPE_VIDEO:
                binding.flFlag.setVisibility(View.VISIBLE);
                binding.tvName.setText(context.getString(R.string.device_quick_video));
                binding.ivIcon.setImageResource(R.drawable.ic_tutorial_video);
                break;

        }
    }

}

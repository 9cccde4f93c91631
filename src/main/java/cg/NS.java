package cg;

import com.evvara.common.network.entity.device.DialStyleModel;
import com.evvara.commonui.utils.ImageUtil;
import com.hh.hre.che.databinding.ItemCustomDialBinding;

import java.util.List;

/**
 * Style tab of the custom dial: the server's styles; the chosen one is posted to the screen.
 */
public class NS extends DialTabFragment {

    public static NS newInstance(List<DialStyleModel> list) {
        NS fragment = new NS();
        fragment.items.addAll(list);
        return fragment;
    }

    @Override
    protected void show(ItemCustomDialBinding binding, Object o) {
        DialStyleModel item = (DialStyleModel) o;
        ImageUtil.load(binding.ivImage, item.getImgUrl());
    }

    @Override
    protected boolean isChosen(Object item) {
        return item == GR.getStyle(getActivity());
    }

    @Override
    protected Object choose(int position) {
        return items.get(position);
    }
}

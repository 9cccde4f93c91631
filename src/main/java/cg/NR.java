/*
 * Lets the user choose where the time sits on the dial. Each item's getPosition picks its label
 * from NAMES, and choose marks exactly one item and returns it.
 */
package cg;

import com.evvara.common.network.entity.device.DialPositionModel;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ItemCustomDialBinding;

import java.util.List;

/**
 * Position tab of the custom dial: top, middle or bottom for the time; the chosen one is posted to the screen.
 */
public class NR extends DialTabFragment {
    /**
     * Indexed by getPosition minus 1: position 1 shows top, 3 shows bottom; any value outside 1 to
     * 3 throws.
     */
    private static final int[] NAMES = {R.string.dial_position_top, R.string.dial_position_middle, R.string.dial_position_bottom};

    public static NR newInstance(List<DialPositionModel> list) {
        NR fragment = new NR();
        // The list must not be null, since addAll of null throws.
        fragment.items.addAll(list);
        return fragment;
    }

    @Override
    protected void show(ItemCustomDialBinding binding, Object o) {
        DialPositionModel item = (DialPositionModel) o;
        binding.tvName.setText(NAMES[item.getPosition() - 1]);
    }

    @Override
    protected boolean isChosen(Object item) {
        return ((DialPositionModel) item).isSelect();
    }

    @Override
    protected Object choose(int position) {
        // Single choice: the tapped item is marked, every other item cleared.
        for (int i = 0; i < items.size(); i++) {
            ((DialPositionModel) items.get(i)).setSelect(i == position);
        }
        return items.get(position);
    }
}

/*
 * Shared base of the dial tabs: each subclass fills items in its newInstance factory, draws a cell
 * in show, reports its mark in isChosen and decides in choose what a tap changes. initData lays
 * items out in a three-column grid, and each tap runs choose, redraws the grid and posts any
 * non-null result on the default EventBus.
 */
package cg;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evvara.common.base.BaseFragment;
import com.evvara.common.base.NoViewModel;
import com.evvara.commonui.viewHolder.BaseAdapter;
import com.evvara.commonui.viewHolder.BaseViewHolder;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.FragmentDialTabBinding;
import com.hh.hre.che.databinding.ItemCustomDialBinding;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the custom dial screen: a grid of options; a tap marks one chosen and posts it to the screen.
 */
abstract class DialTabFragment extends BaseFragment<NoViewModel, FragmentDialTabBinding> {
    /**
     * Filled before the fragment is shown and handed to the adapter in initData; subclasses that
     * change it later refresh the adapter themselves.
     */
    protected final List<Object> items = new ArrayList<>();
    protected final BaseAdapter<Object, ItemCustomDialBinding> adapter = new BaseAdapter<Object, ItemCustomDialBinding>(ItemCustomDialBinding::inflate) {
        @Override
        protected void convert(BaseViewHolder<ItemCustomDialBinding> holder, Object item) {
            show(holder.getBinding(), item);
            // Resource 0 removes the background, so a recycled cell that is no longer chosen loses
            // its outline.
            holder.getBinding().getRoot().setBackgroundResource(isChosen(item) ? R.drawable.shape_bg_transparent_line_ec7445_r12 : 0);
        }
    };

    protected abstract void show(ItemCustomDialBinding binding, Object item);

    protected abstract boolean isChosen(Object item);

    /** Marks the option at position chosen; returns what the screen is told. */
    protected abstract Object choose(int position);

    @Override
    public void initData() {
        mBinding.rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mBinding.rvList.setAdapter(adapter);
        adapter.setNewInstance(items);
        adapter.setOnItemClickListener((a, view, position) -> {
            Object event = choose(position);
            // Every cell is redrawn, not only the tapped one, because choose may clear the mark on
            // other items too.
            adapter.notifyDataSetChanged();
            // A null result, as from the add cell of NQ, posts nothing.
            if (event != null) {
                EventBus.getDefault().post(event);
            }
        });
    }
}

/*
 * Shows the watch faces downloaded for one device in a three-column grid, and opens a detail
 * screen when one is tapped. The device MAC goes from newInstance into the arguments bundle, is
 * read back in initData, and is passed on to each listed item and to the detail screen. onResume
 * requests the download and buy lists. Only the download list is observed here, and its items are
 * tagged before the adapter receives them. initViews relies on the adapter that initData creates.
 */
package x;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.base.BaseFragment;
import com.evvara.common.network.entity.device.DialModel;
import com.evvara.common.storage.model.DeviceModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.utils.UIHelper;
import com.evvara.commponent.Navigator;
import com.evvara.health.util.AutoInstallBiz;
import com.evvara.health.view.adapter.MarketListAdapter;
import com.hh.hts.R;
import com.hh.hts.databinding.FragmentMinedialBinding;

public class MyDialFragment extends BaseFragment<LA, FragmentMinedialBinding> {
    private String mac;

    private MarketListAdapter downloadAdapter;

    /**
     * data must be non-null, and only its MAC is kept.
     */
    public static MyDialFragment newInstance(DeviceModel data) {
        MyDialFragment fragment = new MyDialFragment();

        Bundle bundle = new Bundle();
        bundle.putString("mac", data.getMac());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initData() {
        mac = getArguments().getString("mac");
        // Cell width is a third of the window, matching the span count of 3; integer division
        // rounds down, so 1080 px gives 360.
        int width = UIHelper.getWindowWidth(mContext) / 3;

        downloadAdapter = new MarketListAdapter(width);
        mBinding.mRecyclerView2.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        mBinding.mRecyclerView2.setAdapter(downloadAdapter);

    }



    @Override
    public void initViews() {
            mBinding.tv2.setText(StringUtils.getString(R.string.tip_21_0127_06));

        downloadAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current list, which is the one most recently passed
            // to setNewInstance in addObserve.
            DialModel bean = downloadAdapter.getData().get(position);
            jumpDial(bean);
        });
    }



    private void jumpDial(DialModel dialModel) {
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(dialModel.getId()));
        bundle.putString("mac", mac);
        Navigator.start(mContext, DialDetailActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from the detail screen fetches the
        // lists again.
        mViewModel.getDownloadList();
        mViewModel.getBuyList();
    }

    @Override
    public void addObserve() {
        super.addObserve();
        mViewModel.getDownloadData().observe(this, list -> {
            for (DialModel item : list) {
                AutoInstallBiz.setDialType(item);
                // This runs after setDialType, so every item reaches the adapter with type 1
                // whatever that call did.
                item.setType(1);
                item.setMac(mac);
            }
            downloadAdapter.setNewInstance(list);
        });

    }

}

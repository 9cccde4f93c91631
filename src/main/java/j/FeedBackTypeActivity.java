/*
 * Shows a fixed list of five feedback categories and returns the chosen one to the caller as an
 * activity result. initData builds the list from string resources and passes it, with this
 * activity as the click callback, to FeedBackTypeAdapter. When the adapter reports a tap through
 * toFeedBackType, the selected entry's type name and problem-type number go onto a result Intent
 * with RESULT_OK, and the activity finishes.
 */
package j;

import a.TopBar;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.utils.StringUtils;
import com.evvara.health.model.entity.other.FeedBackTypeModel;
import com.evvara.health.view.adapter.FeedBackTypeAdapter;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityFeedbacktypeBinding;

import java.util.ArrayList;
import java.util.List;

public class FeedBackTypeActivity extends BaseActivity<BaseViewModel, ActivityFeedbacktypeBinding> implements FeedBackTypeAdapter.OnFeedBackTypeCallBack {

    /**
     * Backing list shared with the adapter; toFeedBackType indexes into it with the position the
     * adapter reports, so its order must match the rows shown.
     */
    private List<FeedBackTypeModel> mList;
    private FeedBackTypeAdapter adapter;

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mList.add(new FeedBackTypeModel(StringUtils.getString(R.string.tip_21_0619_04), StringUtils.getString(R.string.tip_21_0619_01), 5));
        mList.add(new FeedBackTypeModel(StringUtils.getString(R.string.tip_21_0619_05), StringUtils.getString(R.string.tip_21_0619_02), 3));
        // The last three entries pass null as the second text, unlike the first two.
        mList.add(new FeedBackTypeModel(StringUtils.getString(R.string.tip_21_0619_06), null, 4));
        mList.add(new FeedBackTypeModel(StringUtils.getString(R.string.tip_21_0619_09), null, 2));
        mList.add(new FeedBackTypeModel(StringUtils.getString(R.string.tip_21_0619_10), null, 1));
        adapter = new FeedBackTypeAdapter(mList, this);
        mBinding.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mBinding.mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.tip_21_0618_09));
        mBinding.tv1.setText(StringUtils.getString(R.string.tip_21_0619_03));
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                FeedBackTypeActivity.this.finish();
            }

            @Override
            public void onClickMenu() {

            }
        });
    }

    @Override
    public void toFeedBackType(int pos, FeedBackTypeModel model) {
        Intent intent = new Intent();
        // Both extras are read from mList at the reported position, not from the model argument.
        intent.putExtra("typeName", mList.get(pos).getTypeName());
        intent.putExtra("problemTypeNum", mList.get(pos).getProblemTypeNum());
        // Setting RESULT_OK before finish() lets the launching screen read "typeName" and
        // "problemTypeNum"; leaving through the top bar's back button finishes without setting a
        // result.
        setResult(RESULT_OK, intent);
        finish();
    }
}

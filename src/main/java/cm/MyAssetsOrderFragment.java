/*
 * Lists one status of the user's redemption codes, fetched from getUserRedemptionCode in pages of
 * 20 and shown through MyAssetsSateAdapter. The adapter is backed by mList. loadData writes into
 * mList and notifies the adapter that initData creates, so it needs initData to have run first.
 * Pull-to-refresh resets to page 1 and replaces the list. Load-more moves to the next page and
 * appends to it. Both paths end the refresh and load-more indicators when the request answers.
 */
package cm;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evvara.common.base.BaseFragment;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.network.BaseResult;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.entity.redemptioncode.AssetsCodeRecords;
import com.evvara.common.network.entity.redemptioncode.RecordBean;
import com.evvara.commonui.dialog.LoadingDialog;
import com.evvara.feature.user.adapter.MyAssetsSateAdapter;
import com.hh.hre.ehr.databinding.FragmentMyassetsorderBinding;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyAssetsOrderFragment extends BaseFragment<BaseViewModel, FragmentMyassetsorderBinding> implements MyAssetsSateAdapter.OnToOrderDetailCallBack {

    private MyAssetsSateAdapter adapter;
    private int mStatus;
    private int pageNum;
    private int pageSize;
    private List<RecordBean> mList;

    /**
     * The status is set on the field of the new instance. It is sent as the filter in every
     * request and is also given to the adapter.
     */
    public static MyAssetsOrderFragment newInstance(int status) {
        MyAssetsOrderFragment myAssetsOrderFragment = new MyAssetsOrderFragment();
        myAssetsOrderFragment.mStatus = status;
        return myAssetsOrderFragment;
    }

    @Override
    public void initViews() {
        initListener();
        pageNum = 1;
        loadData(false, false);
    }


    private void initListener() {
        mBinding.mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNum = 1;
                loadData(false, false);
            }

            @Override
            public void loadMore() {
                // The page is advanced before the request. A failed load (error or unsuccessful
                // result) steps it back.
                pageNum++;
                loadData(false, true);
            }
        });
    }

    @Override
    public void initData() {
        pageNum = 1;
        pageSize = 20;
        mList = new ArrayList<>();
        adapter = new MyAssetsSateAdapter(mContext, mList, mStatus, this);
        mBinding.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Row taps reach this callback, and it does nothing here.
     */
    @Override
    public void toOrderDetail(int position, RecordBean recordBean) {

    }

    /**
     * showState shows a loading dialog before the request. isRightNow marks a load-more: the list
     * is kept and new rows are appended, and a failure steps pageNum back. For example, a
     * load-more from page 2 requests page 3. If that fails, pageNum returns to 2, so the next
     * load-more asks for page 3 again.
     */
    public void loadData(boolean showState, boolean isRightNow) {
        if (showState) {
            LoadingDialog.showLoading(mContext);
        }

        RetrofitManager.Companion.getInstance().apiWake().getUserRedemptionCode(pageNum, pageSize, mStatus)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(new Observer<BaseResult<AssetsCodeRecords>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<AssetsCodeRecords> Result) {
                        LoadingDialog.dismissLoading();
                        if (Result.isSuccess()) {
                            if (showState) {
                                LoadingDialog.dismissLoading();
                            }
                            // Both indicators are ended whichever gesture started the request.
                            mBinding.mPullToRefreshLayout.finishRefresh();
                            mBinding.mPullToRefreshLayout.finishLoadMore();
                            // A refresh or the first load clears the list before adding. A
                            // load-more appends, so 20 rows plus a page of 5 gives 25.
                            if (!isRightNow)
                                mList.clear();
                            mList.addAll(Result.getData().data);
                            adapter.notifyDataSetChanged();

                            // The empty label depends on the whole list, so a load-more that
                            // returns nothing still hides it while earlier rows remain.
                            if (mList == null || mList.size() == 0) {
                                mBinding.tvEmptyData.setVisibility(View.VISIBLE);
                            } else {
                                mBinding.tvEmptyData.setVisibility(View.GONE);
                            }
                        } else {
                            if (isRightNow)
                                pageNum--;
                            mBinding.mPullToRefreshLayout.finishRefresh();
                            mBinding.mPullToRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showState) {
                            LoadingDialog.dismissLoading();
                        }
                        // a failed load-more rolls back the page it advanced to
                        if (isRightNow)
                            pageNum--;
                        mBinding.mPullToRefreshLayout.finishRefresh();
                        mBinding.mPullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }


}

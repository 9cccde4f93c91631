/*
 * Shows a paged global step ranking, the user's own ranking entry and a cover built from the
 * first-placed entry. Like or unlike requests go out from the own-ranking row and from list items.
 * Pull-to-refresh and scrolling move a parallax image and fade the toolbars. A refresh or
 * load-more changes pageNum, loadData requests that page, and the rank observer replaces or
 * appends rows depending on pageNum. A like stores the clicked position in clickPos and sends a
 * request, and the praise observer flips the local like state of that entry once a response
 * arrives. Sharing trims the list to five rows and captures the scroll view as an image for
 * RankingShareActivity.
 */
package co;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.DebouncingUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.evvara.common.base.BaseActivity;
import com.evvara.common.network.entity.RankingModel;
import com.evvara.common.storage.UserDao;
import com.evvara.common.utils.AppPath;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.utils.ImageUtils;
import com.evvara.commponent.module.bi.PageEventConstants;
import com.evvara.commponent.module.bi.PageEventManager;
import com.hh.hre.ehr.R;
import com.hh.hre.ehr.databinding.ActivityRankBinding;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名界面
 */
public class RankActivity extends BaseActivity<RankViewModel, ActivityRankBinding> {

    private final RankAdapter mAdapter = new RankAdapter();
    /**
     * The latest ranking response, overwritten by every page load including load-more. The own-row
     * like handler and the share extra read the own entry from it.
     */
    private RankingModel rankModel;
    /**
     * Page to request next. A value of 1 tells the observer to replace the list and redraw the
     * cover instead of appending.
     */
    private int pageNum = 1;
    /**
     * Which entry the pending like request targets: -1 for the own-ranking row, otherwise an
     * adapter position. The praise observer reads it when the response arrives.
     */
    private int clickPos = -1;
    /**
     * Half the refresh header's pull offset. It combines with mScrollY into the parallax
     * translation.
     */
    private int mOffset = 0;
    /**
     * Scroll distance clamped to 170dp. It is shared with the header-moving callback so both
     * motions add up.
     */
    private int mScrollY = 0;


    @Override
    public void initViews() {
        mBinding.btnBack.setOnClickListener(view -> finish());

        mBinding.btnShare.setOnClickListener(view -> {
            share();
        });

        //给我的排名点赞
        mBinding.llLike.setOnClickListener(view -> {
            // Does nothing until a response containing an own-ranking entry has arrived.
            if (rankModel != null && CollectionUtils.isNotEmpty(rankModel.getMyRanking())) {
                // Uses the same debounce key as list item clicks, so any two like taps within 500
                // ms are collapsed into one.
                if (!DebouncingUtils.isValid("setLikeClickListener", 500))
                    return;
                clickPos = -1;
                setLike(rankModel.getMyRanking().get(0));
            }
        });

        mBinding.recyclerview.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!DebouncingUtils.isValid("setLikeClickListener", 500))
                return;
            clickPos = position;
            setLike(mAdapter.getItem(position));
        });

        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the observer replace the list and redraw the cover.
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the observer sees a value above 1 and appends
                // the page.
                pageNum++;
                loadData();
            }
        });

        mBinding.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            // Scroll range in pixels over which the parallax and toolbar effects run.
            private int h = SizeUtils.dp2px(170);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Updates stop once the previous position has passed h. The final frame at or
                // beyond h is still drawn, clamped to h.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = Math.min(scrollY, h);
                    mBinding.parallax.setTranslationY(mOffset - mScrollY);
                    // Example: scrolling half of h gives alpha 0.5 and a white background because
                    // it exceeds 0.2. At the top, alpha 0 is replaced by full opacity with a
                    // transparent background.
                    float alpha = mScrollY * 1.0f / h;
                    mBinding.toolbar.setAlpha(alpha == 0 ? 1.0f : alpha);
                    mBinding.toolbar.setBackgroundColor(getResources().getColor(alpha > 0.2 ? R.color.white : R.color.transp));
                }
                lastScrollY = scrollY;
            }
        });

        mBinding.smartRefreshLayout.setOnMultiListener(new OnMultiListener() {

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Pulling the header 100px moves the parallax down 50px, minus any current scroll.
                mOffset = offset / 2;
                mBinding.parallax.setTranslationY(mOffset - mScrollY);


                // The top toolbar fades as the header is pulled. At percent 0.5 alpha is 0.5, and
                // from percent 1 onward it is fully hidden.
                mBinding.flToolBar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

        });
    }

    @Override
    public void loadData() {
        mViewModel.rank(pageNum);
    }

    @Override
    public void addObserve() {
        mViewModel.getRankResult().observe(this, rankModel -> {
            this.rankModel = rankModel;
            // Page 1 replaces the rows, redraws the cover and own-ranking row, and ends the
            // refresh animation. Later pages only append rows and end load-more.
            if (pageNum == 1) {
                mAdapter.setNewInstance(rankModel.getGlobalRanking());
                showCover(rankModel);
                mBinding.smartRefreshLayout.finishRefresh();
            } else {
                mAdapter.addData(rankModel.getGlobalRanking());
                mBinding.smartRefreshLayout.finishLoadMore();
            }
        });

        mViewModel.getRankPraiseResult().observe(this, result -> {
            //clickPos 为 -1 时点赞的是我的排名
            if (clickPos == -1) {
                // Read from the latest stored response, which after a load-more is that page's
                // model.
                RankingModel.ListBean root = rankModel.getMyRanking().get(0);
                root.setIsPraise(root.getIsPraise() == 0 ? 1 : 0);
                // The count follows the new state. Example: isPraise 0 with count 4 becomes
                // isPraise 1 with count 5. Liking again returns to 0 and 4.
                root.setPraiseCount(root.getPraiseCount() + (root.getIsPraise() == 1 ? 1 : -1));
                mBinding.ivLike.setImageResource(root.getIsPraise() == 1 ? R.drawable.like : R.drawable.like_not);
                mBinding.tvLike.setText(String.valueOf(root.getPraiseCount()));
                return;
            }

            // Only this row is redrawn. The entry object is changed in place.
            RankingModel.ListBean listBean = mAdapter.getItem(clickPos);
            listBean.setIsPraise(listBean.getIsPraise() == 0 ? 1 : 0);
            listBean.setPraiseCount(listBean.getPraiseCount() + (listBean.getIsPraise() == 1 ? 1 : -1));
            mAdapter.notifyItemChanged(clickPos);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so time on the ranking page is recorded per visible
        // session.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_MINE_RANK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_MINE_RANK);
    }

    private void setLike(RankingModel.ListBean clickItem) {
        boolean isLike = (clickItem.getIsPraise() == 1);
        // Sends "0" to withdraw an existing like and "1" to add one. No local state changes until
        // the praise observer runs.
        mViewModel.rankPraise(isLike ? "0" : "1", "" + clickItem.getUserId());

    }

    /**
     * 显示封面和列表第一条和我的排行
     */
    private void showCover(RankingModel rankModel) {
        // The VIP badge reflects the logged-in user, not the own-ranking entry's data.
        mBinding.ivVip.setVisibility(UserDao.isVip() ? View.VISIBLE : View.INVISIBLE);

        //封面
        if (pageNum == 1 && rankModel.getGlobalRanking() != null && !rankModel.getGlobalRanking().isEmpty()) {
            // The first global entry's avatar fills both the parallax cover and the round cover
            // avatar.
            RankingModel.ListBean root = rankModel.getGlobalRanking().get(0);
            ImageUtil.load(mBinding.parallax, root.getAvatar());
            ImageUtil.loadImageWithCircleCrop(mBinding.ivCoverAvatar, root.getAvatar());
            mBinding.tvCoverName.setText(root.getNickName());
        }
        List<RankingModel.ListBean> myRanking = rankModel.getMyRanking();
        if (CollectionUtils.isEmpty(myRanking)) {
            LogUtils.w(TAG, "showCover myRanking is empty");
            return;
        }
        RankingModel.ListBean my = myRanking.get(0);
        if (my == null) {
            LogUtils.w(TAG, "showCover ListBean is null");
            return;
        }
        // 排行榜500后不显示
        mBinding.tvRank.setVisibility(my.getRankingNumber() >= 0 && my.getRankingNumber() <= 500 ? View.VISIBLE : View.GONE);
        mBinding.tvRank.setText(String.valueOf(my.getRankingNumber()));
        ImageUtil.loadImageWithCircleCrop(mBinding.ivAvatar, my.getAvatar());
        mBinding.tvName.setText(my.getNickName());
        mBinding.tvStepCount.setText(String.valueOf(my.getStepCount()));
        mBinding.tvLike.setText(String.valueOf(my.getPraiseCount()));
        mBinding.ivLike.setImageResource(my.getIsPraise() == 1 ? R.drawable.like : R.drawable.like_not);

        // The area value is loaded as an image into the country icon. The icon is hidden when the
        // area is empty.
        if (!TextUtils.isEmpty(my.getArea())) {
            mBinding.ivCountry.setVisibility(View.VISIBLE);
            ImageUtil.load(this, my.getArea(), mBinding.ivCountry);
        } else {
            mBinding.ivCountry.setVisibility(View.GONE);
        }

    }

    private void share() {
        // The top bar is hidden so the capture shows only the ranking content.
        mBinding.rlTop.setVisibility(View.GONE);
        List<RankingModel.ListBean> list = mAdapter.getData();
        int maxSize = list.size();
        if (maxSize > 5) maxSize = 5;

        // The full list is kept in originalList so it can be restored after the capture.
        List<RankingModel.ListBean> originalList = mAdapter.getData();
        List<RankingModel.ListBean> newList = new ArrayList<>();
        for (int i = 0; i < maxSize; i++) {
            newList.add(originalList.get(i));
        }
        mAdapter.setNewInstance(newList);

        // Trimming and hiding take effect only after layout. The 50 ms delay lets the trimmed view
        // render before it is captured.
        ThreadUtils.getMainHandler().postDelayed(() -> {

            Bitmap bitmap = ImageUtils.getBitmapFromView(mBinding.nestedScrollView);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // A timestamped file name keeps each share capture separate in the image cache.
            String savePath = AppPath.getAppImageCache() + System.currentTimeMillis() + "_rank_share.jpg";
            com.blankj.utilcode.util.ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.JPEG);
            ShareImage contentImage = new ShareImage(savePath, width, height);
            // Sent as 0 when no own-ranking entry is available.
            int ranking = 0;
            if (rankModel != null && CollectionUtils.isNotEmpty(rankModel.getMyRanking()) && rankModel.getMyRanking().get(0) != null) {
                ranking = rankModel.getMyRanking().get(0).getRankingNumber();
            }

            startActivity(new Intent(context, RankingShareActivity.class)
                    .putExtra("contentImage", contentImage)
                    .putExtra("ranking", ranking));

            // Restores the top bar and the full list that were changed for the capture.
            mBinding.rlTop.setVisibility(View.VISIBLE);
            mAdapter.setNewInstance(originalList);
        }, 50);

    }

}

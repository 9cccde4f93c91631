/*
 * Shows the "mine" tab: a header with the stored user's avatar and nickname, plus rows that each
 * open another screen. The header is redrawn on every onResume, and again when a
 * RefreshUserInfoEvent of type 1 arrives on the main thread. EventBus registration happens in
 * initData and is undone in onDestroy. All clicks go to onViewClicked, which sends logged-out
 * users to login instead of the header, rank, issue, assets and help screens.
 */
package t;

import android.view.View;

import cl.MyDataActivity;

import cm.MyAssetsActivity;

import cn.UserInfoActivity;

import co.RankActivity;

import com.evvara.common.base.BaseFragment;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.temp.event.RefreshUserInfoEvent;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commponent.Navigator;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.h5.H5Config;
import com.hh.hts.R;
import com.hh.hts.databinding.FragmentMineZhBinding;

import i.LoginActivity;

import k.SettingActivity;
import k.AboutActivity;

import l.FeedbackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:我的模块
 */
public class MineFragment extends BaseFragment<MineViewModel,FragmentMineZhBinding> {
    private static final String TAG = "KU" ;

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice without unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        LogUtils.i(TAG, "initViews");
        initListener();
    }



    @Override
    public void loadData() {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on each resume so that profile changes made on other screens show on return.
        showUserView();
    }

    /**
     * 添加监听
     */
    private void initListener() {
        // Every listener shares one handler that switches on the clicked view's id.
        mBinding.mineHeaderLayout.ivIcon.setOnClickListener(this::onViewClicked);
        //数据
        mBinding.mineItemLayout.llMyData.setOnClickListener(this::onViewClicked);
        //我的排名
        mBinding.mineItemLayout.llMyRank.setOnClickListener(this::onViewClicked);
        //我的资产
        mBinding.mineItemLayout.llMyAssets.setOnClickListener(this::onViewClicked);
        //我发布的话题
        mBinding.mineItemLayout.llMyIssue.setOnClickListener(this::onViewClicked);
        //设置
        mBinding.mineItemLayout.llMySetting.setOnClickListener(this::onViewClicked);
        //提建议
        mBinding.mineItemLayout.llSuggest.setOnClickListener(this::onViewClicked);
        //关于
        mBinding.mineItemLayout.llAbout.setOnClickListener(this::onViewClicked);
        //用户名
        mBinding.mineHeaderLayout.userName.setOnClickListener(this::onViewClicked);
        //帮助和反馈
        mBinding.mineItemLayout.llHelpCs.setOnClickListener(this::onViewClicked);
    }

    /**
     * 显示用户视图
     */
    private void showUserView() {
        // Skips the update while the fragment is detached, because the image load and getString
        // need the host activity.
        if(getActivity() == null || !isAdded()){
            return;
        }
        UserModel userModel = UserDao.getUser();
        // With no stored user, the header shows the default avatar and a fixed string instead of a
        // nickname.
        if (userModel == null) {
            ImageUtil.load(getActivity(), R.drawable.image_default_avatar, mBinding.mineHeaderLayout.ivIcon);
            mBinding.mineHeaderLayout.userName.setText(getString(R.string.tip6));
            return;
        }
        // The default avatar serves as both the placeholder and the error image.
        ImageUtil.load(mBinding.mineHeaderLayout.ivIcon, userModel.getAvatar(), R.drawable.image_default_avatar, R.drawable.image_default_avatar);
        mBinding.mineHeaderLayout.userName.setText(userModel.getNickname());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAvatar:
            case R.id.ivIcon:
            case R.id.tvName:
            case R.id.userName:
                // Logged-out users are sent to login, and the return keeps the target screen from
                // opening as well.
                if (!UserDao.hasLogin()) {
                    Navigator.INSTANCE.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.INSTANCE.start(mContext, UserInfoActivity.class);
                break;
            // Settings, suggestions, about and data open without a login check.
            case R.id.ll_my_setting:
                Navigator.INSTANCE.start(mContext, SettingActivity.class);
                break;
            case R.id.ll_suggest:
                Navigator.INSTANCE.start(mContext, FeedbackActivity.class);
                break;
            case R.id.ll_my_rank:
                if (!UserDao.hasLogin()) {
                    Navigator.INSTANCE.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.INSTANCE.start(mContext, RankActivity.class);
                break;
            case R.id.ll_my_issue:
            case R.id.ll_user:
                if (!UserDao.hasLogin()) {
                    Navigator.INSTANCE.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.INSTANCE.start(mContext, UserInfoActivity.class);
                break;
            case R.id.ll_my_assets:
                if (!UserDao.hasLogin()) {
                    Navigator.INSTANCE.start(mContext, LoginActivity.class);
                    return;
                }
                Navigator.INSTANCE.start(mContext, MyAssetsActivity.class);
                break;
            case R.id.ll_about:
                Navigator.INSTANCE.start(mContext, AboutActivity.class);
                break;
            case R.id.ll_help_cs:
                if (!UserDao.hasLogin()) {
                    Navigator.INSTANCE.start(mContext, LoginActivity.class);
                    return;
                }
                // The help URL gets the fixed locale value "en" appended; the H5 page opens with a
                // title and icon, and with the feedback screen as its jump target.
                String url = "https://help.example/h5/faqIndex?locale=";
                url = url + "en";
                ServiceManager.getH5Service().open(mContext,
                        new H5Config.Builder()
                                .setTitle(mContext.getString(R.string.help_bangzhuyufankui))
                                .setUrl(url).setTitleImg(R.drawable.icon_help_cs).setJumpClass(FeedbackActivity.class).build());
                break;
            case R.id.ll_data:
            case R.id.ll_my_data:
                Navigator.INSTANCE.start(mContext, MyDataActivity.class);
                break;

        }
    }

    /**
     * 登录，更新用户信息
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfoEvent(RefreshUserInfoEvent event) {
        // Only type 1 redraws the header; events of any other type are ignored.
        if (event.getType() == 1) {
            showUserView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

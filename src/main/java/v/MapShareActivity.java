/*
 * Builds the card by steps: initData reads the target coordinates from the intent and sets up a
 * two-column grid, and initViews fills the header and wires the top-bar menu to a share action.
 * loadData then requests a QR payload and the user's recent health data, and setData rebuilds the
 * grid from whatever values arrive. onResume attaches AmapPathRecordFragment with the same
 * coordinates, and its screenshot later fills ivMap through the callback. Sharing renders llMain
 * to a JPEG, passes its path to ShareUtils and reports integral tasks 3 and 9 as done.
 */
package v;

import a.TopBar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.entity.friend.FriendHomeBean;
import com.evvara.common.network.entity.friend.FriendUserAllDataBean;
import com.evvara.common.network.entity.health.HealthUserCalculateDataBean;
import com.evvara.common.network.net.SysNet;
import com.evvara.common.network.net.UserNet;
import com.evvara.common.permissions.PermissionsManager;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.DateUtil;
import com.evvara.common.utils.ShareUtils;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.common.work.IntegralTaskBiz;
import com.evvara.commonui.dialog.CommonTipDialog;
import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.utils.ImageUtils;
import com.evvara.commponent.module.friends.OtherTool;
import com.evvara.health.module.ShareItemModel;
import com.evvara.health.module.friend.ui.adapter.FriendSharingAdapter;
import com.hh.hts.R;
import com.hh.hts.databinding.ActivityLocationsharingBinding;
import com.king.zxing.util.CodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview screen for a shareable card with the user's avatar, name, current time, address, a map
 * snapshot, a QR code and a grid of recent health values. The map snapshot arrives from AmapPathRecordFragment through
 * onMapImageBitmap.
 */
public class MapShareActivity extends BaseActivity<BaseViewModel, ActivityLocationsharingBinding>
        implements AmapPathRecordFragment.OnSetMapImageBitmapCallBack {
    private AmapPathRecordFragment commonAMapFragment;
    private List<ShareItemModel> mList;
    private FriendSharingAdapter adapter;
    private double latitude, longitude;
    private UserModel userModel;

    @Override
    protected void initData() {
        setStatusBarColor(false);
        userModel = UserDao.getUser();
        // Missing extras default to 0. AmapPathRecordFragment skips framing, the marker and the snapshot when either
        // coordinate is 0, so ivMap then stays empty.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        mList = new ArrayList<>();
        adapter = new FriendSharingAdapter(mList);
        // Two columns, so grid items fill rows in pairs in the order setData adds them.
        mBinding.mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mBinding.mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.share_yulan));
        mBinding.mTopBar.setMenuText(StringUtils.getString(R.string.fenxiang));
        ImageUtil.load(this, userModel.getAvatar(), mBinding.ivAvatar);
        mBinding.tvName.setText(userModel.getNickname());
        // Shows the moment the screen opened, not the time of the location shown.
        mBinding.tvTime.setText(DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        // This label is built from a new, empty bean; setData overwrites it with the server
        // address once getHealthyInfo succeeds.
        mBinding.tvLocation.setText(OtherTool.INSTANCE.getAddressString(true, new FriendUserAllDataBean().getLocationVo()));
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {
                // Rendering and sharing only happen after file permission is granted; when it is
                // denied, a tip dialog is shown and nothing is saved.
                PermissionsManager.queryFilePermission(new PermissionsManager.Callback() {
                    @Override
                    public void onGranted() {
                        // The file name comes from the current time in milliseconds, so each share
                        // writes a new image of llMain as it looks at that moment.
                        String imagePath = ImageUtils.viewSaveToImage(mBinding.llMain, System.currentTimeMillis() + ".jpg");
                        ShareUtils.shareImage(context, imagePath);
                        IntegralTaskBiz.integralTaskDone(3);
                        IntegralTaskBiz.integralTaskDone(9);
                    }

                    @Override
                    public void onDenied() {
                        CommonTipDialog.showPermissionsTip(context, null);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // A failed request only shows the server message, and the QR view stays empty.
        SysNet.getDownloadQr(new BaseObserver<String>() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(String data) {
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // The server string is encoded into a 400-pixel QR code with the launcher icon as
                // its centre logo.
                Bitmap bitmap = CodeUtils.createQRCode(data, 400, logo);
                mBinding.ivQr.setImageBitmap(bitmap);
                if (!logo.isRecycled()) {
                    // The logo is only an input to createQRCode, so it can be recycled once the QR
                    // bitmap exists.
                    logo.recycle();
                }
                if (bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
        UserNet net = new UserNet();
        net.getHealthyInfo(new BaseObserver<FriendUserAllDataBean>() {
            @Override
            public void onSuccess(FriendUserAllDataBean data) {
                // If the location or the recent-info part is missing, nothing is updated and the
                // placeholder address stays.
                if (data == null || data.getLocationVo() == null || data.getUserRecentlyInfoVo() == null)
                    return;
                setData(data.getLocationVo(), data.getUserRecentlyInfoVo());
            }
        });
    }

    private void setData(FriendHomeBean.FriendLocationBean locationVo, HealthUserCalculateDataBean userRecentlyInfoVo) {
        mBinding.tvLocation.setText(locationVo.getAddress());
        // The list is cleared before it is filled, so repeated responses replace the items instead
        // of adding to them.
        mList.clear();
        // Each metric is added only when its value is present, and the first constructor argument
        // tags it for the adapter. If the distance is null, for example, steps and kcal share the
        // first grid row.
        if (userRecentlyInfoVo.getStep() != null)
            mList.add(new ShareItemModel(1, userRecentlyInfoVo.getStep().intValue()));
        if (userRecentlyInfoVo.getDistance() != null)
            mList.add(new ShareItemModel(2, userRecentlyInfoVo.getDistance().floatValue()));
        if (userRecentlyInfoVo.getKcal() != null)
            mList.add(new ShareItemModel(3, userRecentlyInfoVo.getKcal().intValue()));
        // Range metrics need both ends: a minimum without a maximum drops the whole item.
        if (userRecentlyInfoVo.getHeartbeatMin() != null && userRecentlyInfoVo.getHeartbeatMax() != null)
            mList.add(new ShareItemModel(4, userRecentlyInfoVo.getHeartbeatMin().intValue(), userRecentlyInfoVo.getHeartbeatMax().intValue()));
        if (userRecentlyInfoVo.getOxygenMin() != null && userRecentlyInfoVo.getOxygenMax() != null)
            mList.add(new ShareItemModel(5, userRecentlyInfoVo.getOxygenMin().intValue(), userRecentlyInfoVo.getOxygenMax().intValue()));
        if (userRecentlyInfoVo.getBlutdruckSystolic() != null && userRecentlyInfoVo.getBlutdruckDiastolic() != null)
            mList.add(new ShareItemModel(6, userRecentlyInfoVo.getBlutdruckSystolic().intValue(), userRecentlyInfoVo.getBlutdruckDiastolic().intValue()));
        if (userRecentlyInfoVo.getSleepTime() != null)
            mList.add(new ShareItemModel(7, userRecentlyInfoVo.getSleepTime().intValue()));
        if (userRecentlyInfoVo.getGlucoseMin() != null && userRecentlyInfoVo.getGlucoseMax() != null)
            mList.add(new ShareItemModel(8, userRecentlyInfoVo.getGlucoseMin().floatValue(), userRecentlyInfoVo.getGlucoseMax().floatValue()));
        if (userRecentlyInfoVo.getStressMin() != null && userRecentlyInfoVo.getStressMax() != null)
            mList.add(new ShareItemModel(9, userRecentlyInfoVo.getStressMin().intValue(), userRecentlyInfoVo.getStressMax().intValue()));
        if (userRecentlyInfoVo.getBreatheMin() != null && userRecentlyInfoVo.getBreatheMax() != null)
            mList.add(new ShareItemModel(10, userRecentlyInfoVo.getBreatheMin().intValue(), userRecentlyInfoVo.getBreatheMax().intValue()));
        // One full refresh after the rebuild, since the set and order of items can change.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment is built once per activity instance; the lookup in newInstance by tag "0"
        // can return a fragment already registered under that tag.
        if (commonAMapFragment == null) {
            // Arguments go longitude first and then latitude, as newInstance declares them; the
            // callback is set here so the delayed screenshot has a receiver.
            commonAMapFragment = AmapPathRecordFragment.newInstance(mFragmentManager, "0", longitude, latitude, userModel.getAvatar());
            commonAMapFragment.setCallBack(this);
        }
        // Replacing on every resume reattaches the same instance; the state-loss commit lets this
        // run even after the activity's state has been saved.
        mFragmentManager.beginTransaction().replace(R.id.mFrameLayout, commonAMapFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Called from AmapPathRecordFragment about 1000 ms after the map loads, and only if both coordinates are non-zero.
     */
    @Override
    public void onMapImageBitmap(Bitmap bitmap) {
        mBinding.ivMap.setImageBitmap(bitmap);
    }

}

/*
 * Presents the friends home screen. It fetches data through a FriendsHomeModelImpl, resolves
 * friend records through FriendTypeCastTool, and pushes results to a FriendsHomeView that it holds
 * only weakly. attachView must run first, because it creates the model that every other method
 * calls. detachView drops the view, so later callbacks find a null reference and skip their UI
 * work. Selecting a user goes through refreshUserAllDataView, which either loads the user's own
 * data or requests a friend's detail, then updates both the detail fragment and the map marker;
 * the marker choice depends on the selected friend's function id string.
 */
package s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evvara.common.log.LogUtils;
import com.evvara.common.network.entity.friend.FamilyMemberModel;
import com.evvara.common.network.entity.friend.FriendHomeBean;
import com.evvara.common.network.entity.friend.FriendUserAllDataBean;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.LocationConverterUtils;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.common.work.FriendTypeCastTool;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.health.module.friend.tool.FriendEditTool;
import com.hh.hts.R;

import f.AppContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * FriendsHome的逻辑层
 */

public class FriendsHomePresenter {

    private static final String TAG = "FriendsHomePresentImpl";
    protected FriendsHomeModelImpl mModel;
    /**
     * Held weakly so the presenter does not keep a destroyed view alive; every method that touches
     * the UI checks both the reference and its target for null first.
     */
    public WeakReference<FriendsHomeView> mView;

    public void attachView(FriendsHomeView mView){
        this.mView = new WeakReference<>(mView);
        // A new model is created on every attach, so nothing held by an earlier model carries
        // over.
        mModel = new FriendsHomeModelImpl();
    }

    public void detachView(){
        if (mView != null) {
            // Clearing the reference as well as nulling the field means pending model callbacks no
            // longer reach the view.
            mView.clear();
            mView = null;
        }
    }

    /**
     * 刷新朋友定位时间戳,完成后刷新头像列表并执行传入的回调
     */
    public void refreshUserLocationStamp(Function0 joinFun){
        mModel.getFriendLocationTimestamp(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                //再更新 我，朋友列表
                refreshUserBasicHeadAdapter();
                // Runs after the head list refresh and is invoked without a null check, so callers
                // must pass a function.
                joinFun.invoke();
                return null;
            }
        });
    }

    /**
     * 检测好友的新增通知
     */
    public void checkNewFriend(){
        mModel.getHaveNewFriend(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean o) {
                if(mView != null && mView.get() != null) {
                    mView.get().refreshUserNewFriend(o);
                }
                return null;
            }
        });
    }

    /**
     * 刷新用户头像列表
     */
    public void refreshUserBasicHeadAdapter(){
        // Without the user's own basic info the head list is left as it is rather than shown
        // empty.
        if(mModel.getMyUserBasicInfo() == null){
            return;
        }
        // Friends are copied into a new list, so the view gets its own list rather than the shared
        // bean's; with no bean or list, the view is refreshed with an empty list.
        List<FriendHomeBean.FriendUserInfo> userInfos = new ArrayList<>();
        //刷新朋友的列表数据
        if(FriendTypeCastTool.INSTANCE.getFriendHomeBean() != null
                && FriendTypeCastTool.INSTANCE.getFriendHomeBean().getUserInfos() != null){
            ArrayList<FriendHomeBean.FriendUserInfo> list = FriendTypeCastTool.INSTANCE.getFriendHomeBean().getUserInfos();
            if(list != null) {
                userInfos.addAll(list);
            }
        }
        if(mView != null && mView.get() != null){
            mView.get().refreshUserHeadRecycler(userInfos);
        }
    }

    /**
     * 刷新mapMark的点
     */
    public void refreshMapMark(FriendHomeBean.FriendLocationBean locationVo){
        if(mView == null || mView.get() == null){
            return;
        }
        FriendHomeBean.FriendLocationBean myLoc = locationVo;
        //没有定位信息时,刷新map 到 我的定位点
        if(myLoc == null){
            // A null location falls back to the user's own location and avatar.
            mView.get().refreshMapMark(mModel.getMyLocationInfo(),mModel.getMyUserBasicInfo().getUserAvatar());
            return;
        }
        //选中用户为自己的情况
        UserModel userModel = UserDao.getUser();
        // When no user is stored, myId is -1, so the selection never matches the self case and is
        // handled as a friend.
        int myId = userModel != null ? userModel.getUid() : -1;
        if(myLoc.getUserId() == myId){
            mView.get().refreshMapMark(mModel.getMyLocationInfo(),mModel.getMyLocationInfo().getUserAvatar());
            return;
        }
        //选中用户为朋友的情况
        Long friendUserId = myLoc.getUserId();
        // A null result means the friend is absent from the all-data set, and the location passed
        // in is shown as is.
        FriendHomeBean.FriendUserInfo userInfo = FriendTypeCastTool.INSTANCE.idFindAllDataBasicInfo(friendUserId);
        //如果 从userDataAllBean 中没有找到相关用户数据信息(可能在userList中找的到)
        if(userInfo == null){
            mView.get().refreshMapMark(myLoc,myLoc.getUserAvatar());
            return;
        }
        //如果有 基础的数据信息,判断 用户基础数据是否包含67
        String functionIds = userInfo.getDataFunctionIds();
        // An empty id string, or one containing "67", shows the friend's own point and avatar. For
        // example, "12,67" shows the friend, while "12,30" falls through to the user's own point.
        if(TextUtils.isEmpty(functionIds) || functionIds.contains("67")) {
            mView.get().refreshMapMark(myLoc,myLoc.getUserAvatar());
            return;
        }
        //如果没有,就显示我自己的定位点
        mView.get().refreshMapMark(mModel.getMyLocationInfo(),mModel.getMyUserBasicInfo().getUserAvatar());
    }

    /**
     * 刷新用户详情界面
     */
    public void refreshUserDetailFragment(boolean isMe,FriendUserAllDataBean friendUserAllDataBean){
        if(mView == null || mView.get() == null){
            return;
        }
        mView.get().refreshUserFragment(isMe,friendUserAllDataBean);
    }

    /**
     * 刷新 用户所有
     */
    public void refreshUserAllDataView(Context context,int position,long userId){
        // Position 0 or an id not found in the home bean always shows the user's own data instead
        // of requesting a friend.
        FriendHomeBean.FriendUserInfo curUserInfo = FriendTypeCastTool.INSTANCE.idFindHomeBeanBasicInfo(userId);

        //刷新用户详情的卡片界面  可能是自己，可能是朋友
        if(position == 0 || curUserInfo == null){//自己
            refreshMyUserDataView(context);
            return;
        }
        //朋友
        //再获取朋友的定位信息

        mModel.getFriendUserDetailInfo(false, curUserInfo, new Function2<Integer, FriendUserAllDataBean, Unit>() {
            @Override
            public Unit invoke(Integer integer, FriendUserAllDataBean friendUserAllDataBean) {
                // 200 is success: the detail fragment is refreshed first, then the map moves to
                // the friend's location, or to the user's own when that location is null.
                if(integer == 200){
                    //根据坐标 刷新mapMark
                    FriendHomeBean.FriendLocationBean friendLocationBean = friendUserAllDataBean != null ? friendUserAllDataBean.getLocationVo() : null;
                    LogUtils.i(TAG,"当前用户定位地址: " + friendLocationBean);
                    refreshUserDetailFragment(false,friendUserAllDataBean);//刷新详情界面
                    refreshMapMark(friendLocationBean);
                }else{
                    // Code 1 means the friend has no uploaded location; any other non-200 code
                    // shows the generic tip.
                    if(integer == 1){//1  没数据
                        //noData,设置用户未上传数据
                        ToastUtils.showToast("该用户未上传定位信息");
                    }else {
                        ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1));
                    }
                }
                return null;
            }
        });


    }

    /**
     * 刷新 我的所有的界面
     */
    public void refreshMyUserDataView(Context context){
        FriendHomeBean.FriendLocationBean myLocation = mModel.getMyLocationInfo();
        FriendHomeBean.FriendUserInfo myUserBasicInfo = mModel.getMyUserBasicInfo();
        LogUtils.i(TAG, "个人数据的定位经纬度 myLocation:" + myLocation);
        // The marker is set from the locally held location before the request, so the map moves
        // even if the detail request fails.
        refreshMapMark(myLocation);
        mModel.getMyUserAllInfo(myLocation,myUserBasicInfo, new Function2<Integer, FriendUserAllDataBean, Unit>() {
            @Override
            public Unit invoke(Integer integer, FriendUserAllDataBean friendUserAllDataBean) {
                if(integer == 200){
                    refreshUserDetailFragment(true,friendUserAllDataBean);//刷新详情界面
                }else{
                    ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1));
                }
                return null;
            }
        });
    }

    //用高德地图导航到好友位置
    public void startForNavigation(Context context, long friendUserId){
        // Any exception thrown inside, including from the friend lookup, is printed and logged
        // instead of propagating, so it only aborts this navigation.
        try {
            FriendUserAllDataBean curFriendVo = FriendTypeCastTool.INSTANCE.idFindFriendUserAllData(friendUserId);
            FriendHomeBean.FriendLocationBean friendLoc = curFriendVo.getLocationVo();
            // Without a friend location nothing happens, not even a toast.
            if (friendLoc == null) return;
            // Navigation is attempted only when the app with this package name is installed;
            // otherwise a toast is shown.
            if (CommonUtil.hasInstall(AppContext.getContext(), "com.autonavi.minimap")) {
                // Coordinates are converted from WGS-84 to GCJ-02 before they go into the URL, and
                // the address is escaped with Uri.encode.
                LocationConverterUtils.LatLng gcj02ToBa = LocationConverterUtils.wgs84ToGcj02(new LocationConverterUtils.LatLng(friendLoc.getLat(), friendLoc.getLon()));
                String url = "androidamap://navi?sourceApplication=sampleapp" +
                        "&poiname=" + Uri.encode(friendLoc.getAddress()) + "&lat="
                        + gcj02ToBa.latitude + "&lon=" + gcj02ToBa.longitude +
                        "&dev=1&style=2";
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
                i.addCategory("android.intent.category.DEFAULT");
                context.startActivity(i);
            } else {
                ToastUtils.showToast(StringUtils.getString(R.string.ke_21_0908_3));
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e(TAG,"startForNavigation 异常");
        }
    }

    //编辑是否关注用户
    public void editFriendAttention(Activity activity, FamilyMemberModel familyMemberModel) {
        // On a true result, the view is given the member's id and the member's function id string
        // as read after the edit.
        FriendEditTool.INSTANCE.editAttentionMe(familyMemberModel.getNickname(),
                familyMemberModel.getDataFunctionIds(),
                familyMemberModel.getUserId(), activity, new Function2<Boolean, String, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean, String s) {
                        if(aBoolean && mView != null && mView.get() != null){
                            mView.get().refreshUserFunction(familyMemberModel.getUserId(),familyMemberModel.getDataFunctionIds());
                        }
                        return null;
                    }
                });


    }
}

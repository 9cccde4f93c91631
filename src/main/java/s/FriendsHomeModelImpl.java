/*
 * Builds the data for the friends home screen, for the signed-in user and for friends, from the
 * stored user, the location service's last point and server replies. getMyUserAllInfo assembles
 * the user's own bean locally and then calls getFriendUserDetailInfo with isMe true, taking only
 * the recent-info part of that reply. getFriendUserDetailInfo fetches one user's detail for today
 * and overwrites its basic and location parts with local or cached values. It stamps the user id
 * on every part and stores the result in the shared FriendTypeCastTool cache.
 * getFriendLocationTimestamp and getHaveNewFriend query the server and report back through Kotlin
 * function callbacks, which every path invokes exactly once.
 */
package s;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.entity.friend.FamilyMemberModel;
import com.evvara.common.network.entity.friend.FriendHomeBean;
import com.evvara.common.network.entity.friend.FriendLocationStampBean;
import com.evvara.common.network.entity.friend.FriendUserAllDataBean;
import com.evvara.common.network.entity.friend.LocationPoint;
import com.evvara.common.network.entity.friend.MemberMangerResponse;
import com.evvara.common.network.net.UserNet;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.TimeUtils;
import com.evvara.common.work.FriendTypeCastTool;
import com.evvara.commponent.module.friends.AMapLocationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 *    *亲友界面 Model 层，主要完成以下功能：
 *    *         1.获取自己的基本信息
 *    *         2.获取自己的当前位置信息
 *    *         3.获取亲友的详细信息、位置时间戳和是否有新的亲友申请
 */
public class FriendsHomeModelImpl {
    /**
     * Tag for the Log and LogUtils calls in this class.
     */
    private static final String TAG = "FriendsHomeModelImpl";


    /**
     * 获取自己的基本信息，包含如下信息：
     *     1.数据功能项（固定值）
     *     2.用户头像
     *     3.用户 id 和昵称
     *     4.时间（当前时间）
     */
    public FriendHomeBean.FriendUserInfo getMyUserBasicInfo(){
        // When no user is stored this returns null, so callers must handle a null basic info.
        UserModel userDao = UserDao.getUser();
        if (UserDao.getUser() == null){
            return null;
        }

        // One millisecond value fills both time fields, so they always match.
        long currentTime = System.currentTimeMillis();
        // The data function id list is a fixed comma-separated string passed through unchanged.
        return new FriendHomeBean.FriendUserInfo(
                currentTime,
                "27,5,4,3,7,64,48,66,67",
                userDao.getAvatar(),
                userDao.getUid(),
                userDao.getNickname(),
                currentTime
        );
    }

    /**
     * 获取用户的当前位置信息
     */
    public FriendHomeBean.FriendLocationBean getMyLocationInfo(){
        // Reads the location service's static last point; its time is divided by 1000 so the bean
        // holds seconds, the same unit as the server's location timestamp.
        LocationPoint point = AMapLocationService.locationPoint;
        Log.e(TAG," 获取自己当前位置信息: " + point);
        // Latitude and longitude are joined as "lat,lon", for example 31.2 and 121.4 give
        // "31.2,121.4"; avatar, id and name come from the stored user.
        return new FriendHomeBean.FriendLocationBean(
                point.getAddress(),
                point.getLatData() +"," + point.getLonData(),
                "",
                (long) point.getTime() / 1000,
                UserDao.getUser().getAvatar(),
                (long) UserDao.getUser().getUid(),
                UserDao.getUser().getNickname(),
                null
                );
    }


    /**
     * 用本地的基本信息和位置信息组装自己的数据，再从服务器获取最近信息
     * @param myLocationInfo 自己的位置信息
     * @param myUserBasicInfo 自己的基本信息
     * @param function 回调，成功时状态为 200，否则为 0
     */
    public void getMyUserAllInfo(
            FriendHomeBean.FriendLocationBean myLocationInfo,
            FriendHomeBean.FriendUserInfo myUserBasicInfo ,
            Function2<Integer,FriendUserAllDataBean, Unit> function){
        // The bean is filled from local data first, so the callback always receives a bean even
        // when the request fails.
        FriendUserAllDataBean friendUserAllDataBean = new FriendUserAllDataBean();
        friendUserAllDataBean.setFriendUserBasicData(myUserBasicInfo);
        // Function ids are copied from the basic info just set, so both fields hold the same
        // value.
        friendUserAllDataBean.setDataFunctionIds(friendUserAllDataBean.getFriendUserBasicData().getDataFunctionIds());

        friendUserAllDataBean.setLocationVo(myLocationInfo);
        friendUserAllDataBean.setUserId(myUserBasicInfo.getUserId());

        //从本地获取后，需要进行真正的访问
        getFriendUserDetailInfo(
                true,
            myUserBasicInfo,
            (Integer status, FriendUserAllDataBean bean) -> {
                // Any status other than 200 becomes 0 here, including status 1 (the server sent no
                // location). The local bean is still passed on, without recent info.
                if (status == 200){
                    if (bean != null){
                        // Only the recent info is taken from the server reply, so the local basic
                        // and location data set above stay in place.
                        friendUserAllDataBean.setUserRecentlyInfoVo(bean.getUserRecentlyInfoVo());
                    }
                    function.invoke(200,friendUserAllDataBean);
                }else {
                    function.invoke(0,friendUserAllDataBean);
                }
                return null;
            }
        );
    }


    /**
     * 获取亲友的位置信息，和亲友资料信息，亲友数据信息
     */
    public void getFriendUserDetailInfo(boolean isMe , FriendHomeBean.FriendUserInfo userBasicInfo , Function2<Integer, FriendUserAllDataBean, Unit> callback){
        // userId is used for a friend; myId, read from the stored user, replaces it when isMe is
        // true.
        long userId = userBasicInfo.getUserId();
        long myId = UserDao.getUser().getUid();
        // 查询自己时不传 id
        String id = "";
        if(!isMe){
            id = String.valueOf(userId);
        }
        // The date argument is today formatted as yyyyMMdd and parsed to an eight-digit int.
        RetrofitManager.Companion.getInstance()
                .apiFriend()
                .getFamilyHealthDetailInfo(
                        Integer.parseInt(TimeUtils.INSTANCE.toString(new Date(System.currentTimeMillis()),"yyyyMMdd")),
                        id
                )
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(
                        new BaseObserver<FriendUserAllDataBean>(){
                    @Override
                    public void onSuccess(FriendUserAllDataBean response) {
                        super.onSuccess(response);
                        // A reply without location data yields status 1 with a null bean, and
                        // nothing is cached.
                        if (response.getLocationVo() == null){
                            callback.invoke(1,null);
                        }else {
                            // The location timestamp is in seconds, so it is multiplied by 1000
                            // before being formatted as a Date.
                            LogUtils.i(TAG,"接收到数据时间为" + TimeUtils.INSTANCE.toString(new Date(response.getLocationVo().getLocationTimestamp() * 1000l),"yyyy-MM-dd HH:mm:ss"));
                            // For the signed-in user the server's location is replaced with the
                            // device's last point from getMyLocationInfo.
                            if (isMe){
                                response.setFriendUserBasicData(userBasicInfo);
                                FriendHomeBean.FriendLocationBean locationBean = getMyLocationInfo();
                                response.setLocationVo(locationBean);
                            }else {
                                // A friend's basic info comes from the cache by id; only its
                                // function ids are taken from the reply.
                                FriendHomeBean.FriendUserInfo friendUserInfo =
                                        FriendTypeCastTool.INSTANCE.idFindHomeBeanBasicInfo(userId);
                                friendUserInfo.setDataFunctionIds(response.getDataFunctionIds());
                                response.setFriendUserBasicData(friendUserInfo);
                                if(response.getLocationVo() != null){
                                    // When the cache has a location bean for this friend, it
                                    // receives the server's coordinates and address. The reply's
                                    // own location object is left as received.
                                    FriendHomeBean.FriendLocationBean friendLocationInfoBean =
                                            FriendTypeCastTool.INSTANCE.idChangeLocationVo(userId , response.getLocationVo());
                                    if (friendLocationInfoBean != null){
                                        friendLocationInfoBean.setLocationData(response.getLocationVo().getLocationData());
                                        friendLocationInfoBean.setAddress(response.getLocationVo().getAddress());
                                    }
                                }
                            }

                            // Ids are written onto the reply, its basic info and its location, so
                            // later lookups by id find this entry.
                            if (isMe){
                                response.setUserId(myId);
                                response.getFriendUserBasicData().setUserId(myId);
                                response.getLocationVo().setUserId(myId);
                            }else {
                                response.setUserId(userId);
                                response.getFriendUserBasicData().setUserId(userId);
                                response.getLocationVo().setUserId(userId);
                                // A friend's avatar and name on the location come from the info
                                // passed in by the caller.
                                response.getLocationVo().setUserAvatar(userBasicInfo.getUserAvatar());
                                response.getLocationVo().setUserName(userBasicInfo.getUserName());
                                FriendTypeCastTool.INSTANCE.addOrChangeFriendHomeBean(response);
                            }

                            // Friends are also written into the home bean above; the signed-in
                            // user's reply goes only into the all-data cache.
                            FriendTypeCastTool.INSTANCE.addOrChangeFriendUserAllData(response);

                            LogUtils.i(TAG, "接收到的用户上传定位时间为:"+ TimeUtils.INSTANCE.toTimeString(response.getLocationVo().getLocationTimestamp() * 1000l,"yyyy-MM-dd HH:mm:ss"));

                            callback.invoke(200,response);
                        }

                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        super.onFail(code, errorMsg);
                        // On failure the callback gets status 0 and a null bean.
                        callback.invoke(0,null);
                    }
                });
    }


    /**
     * 获取用户们的位置戳
     */
    public void getFriendLocationTimestamp(Function0<Unit> callBack){
        // With no cached home bean or user list, the callback fires at once and no request is
        // sent.
        if(FriendTypeCastTool.INSTANCE.getFriendHomeBean() == null || FriendTypeCastTool.INSTANCE.getFriendHomeBean().getUserInfos() == null){
            callBack.invoke();
            return;
        }
        ArrayList<FriendHomeBean.FriendUserInfo> userInfos = FriendTypeCastTool.INSTANCE.getFriendHomeBean().getUserInfos();
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i< userInfos.size() ; i++){
            ids.add(userInfos.get(i).getUserId());
            Log.e(TAG,"单个用户的信息：" + userInfos.get(i).toString());
        }
        // An empty user list also ends without a request, but only after the loop has run over no
        // entries.
        if (userInfos.size() == 0){
            callBack.invoke();
            return;
        }
        // Gson writes the ids as a JSON array, e.g. [12,34]; stripping the brackets leaves
        // "12,34".
        String userId = new Gson().toJson(ids).replace("[","").replace("]","");
        LogUtils.i(TAG,"查询的userId为" + userId);
        RetrofitManager.Companion.getInstance()
                .apiFriend()
                .getFriendLocationTimestamp(
                       userId
                )
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(
                        new BaseObserver<FriendLocationStampBean>(){

                            @Override
                            public void onSuccess(@NonNull FriendLocationStampBean response) {
                                super.onSuccess(response);
                                // Stamps are merged into the cache before the callback, so the
                                // caller sees the updated values.
                                FriendTypeCastTool.INSTANCE.updateLocationStamp(response);
                                callBack.invoke();
                            }

                            @Override
                            public void onFail(int code, @NonNull String errorMsg) {
                                super.onFail(code, errorMsg);
                                //请求失败，默认为没有更新
                                callBack.invoke();
                            }
                        }
                );
    }


    /**
     * Reports true only if some pending member has status 0; an empty pending list or a failed
     * request reports false.
     */
    public void getHaveNewFriend(Function1<Boolean,Unit> callBack){
        new UserNet().getMemberManage(
                new BaseObserver<MemberMangerResponse>(){
                    @Override
                    public void onSuccess(MemberMangerResponse response) {
                        super.onSuccess(response);
                        List<FamilyMemberModel> dataList = response.getPendingMember();
                        boolean haveNew = false;
                        if (!dataList.isEmpty()) {
                            for (FamilyMemberModel item : dataList) {
                                if (item.getStatus() == 0) {
                                    haveNew = true;
                                    break;
                                }
                            }
                        }
                        callBack.invoke(haveNew);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        super.onFail(code, errorMsg);
                        callBack.invoke(false);
                    }
                }
        );

    }

}

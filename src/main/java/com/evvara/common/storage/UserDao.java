/*
 * Caches the signed-in user as one UserModel under a single key, and login state is simply whether
 * that entry can be read back. The getters reread the cache on every call and fall back to
 * defaults when no user is stored. The partial-update methods load the cached model, copy selected
 * fields from the given source, and save the model back. They do nothing when no user is cached.
 * changeUser builds a JSON request body from the cached user.
 */
package com.evvara.common.storage;

import android.text.TextUtils;

import com.blankj.utilcode.util.LanguageUtils;
import com.evvara.common.network.entity.user.UserIntegralInfo;
import com.evvara.common.storage.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User信息
 */
public class UserDao {
    private static final String CACHE_KEY = "cache_user";

    /**
     * 是否登录
     */
    public static boolean hasLogin() {
        // Only the presence of a cached model is checked; the token is not examined.
        return getUser() != null;
    }

    /**
     * 获取用户信息
     */
    public static UserModel getUser() {
        return CacheManager.INSTANCE.getData(CACHE_KEY, UserModel.class);
    }

    /**
     * 获取Token
     */
    public static String getToken() {
        UserModel user = getUser();
        return user != null ? user.getToken() : "";
    }

    /**
     * 获取Uid
     */
    public static String getUid() {
        UserModel user = getUser();
        return user != null ? String.valueOf(user.getUid()) : "";
    }

    public static int getHeight() {
        UserModel user = getUser();
        // When no user is cached, the fallbacks are height 170 and weight 60.
        return user != null ? user.getHeight() : 170;
    }

    public static float getWeight() {
        UserModel user = getUser();
        return user != null ? user.getWeight() : 60;
    }

    public static boolean isVip() {
        UserModel user = getUser();
        return user!=null&&
                (user.getIsVip() == 1||System.currentTimeMillis()/1000L<user.getDueTime());
    }

    public static String getBind() {
        UserModel user = getUser();
        if (user == null) {
            return "";
        }
        // Only the phone counts as a binding; the email is never returned here.
        if (!TextUtils.isEmpty(user.getPhone())) {
            return user.getPhone();
        }
        return "";
    }

    public static int getUnit(){
        UserModel user = getUser();
        return user == null ? 1 : user.getUnit();
    }

    public static int getTemperatureUnit(){
        UserModel user = getUser();
        return user == null ? 0 : user.getTemperatureUnit();
    }
    /**
     * 保存用户信息
     */
    public static void saveUser(UserModel userModel) {
        // Removes the old entry before writing; editUser overwrites the same key without removing
        // it first.
        removeUser();

        CacheManager.INSTANCE.saveData(CACHE_KEY, userModel);
    }

    /**
     * 编辑用户信息
     */
    public static void editUser(UserModel userModel) {
        CacheManager.INSTANCE.saveData(CACHE_KEY, userModel);
    }

    /**
     * Needs a cached user: if getUser returns null, the first user getter call below throws
     * NullPointerException.
     */
    public static String changeUser(int updateType) throws JSONException {
        UserModel user = getUser();
        JSONObject object = new JSONObject();
        object.put("appTime", System.currentTimeMillis() / 1000L);
        object.put("avatarUrl", user.getAvatar());
        object.put("birthday", user.getBirthday());
        object.put("gender", user.getGender());
        object.put("goalNum", user.getGoalNum());
        object.put("height", user.getHeight());
        // Sends the device's system language, not a language chosen inside the app.
        object.put("locale", LanguageUtils.getSystemLanguage().getLanguage());
        object.put("nickname", user.getNickname());
        object.put("system", 1);
        object.put("unit", user.getUnit());
        object.put("updateType", updateType);
        // Going through the float's string form keeps its short decimal: 60.1f gives 60.1 here,
        // whereas plain widening would give 60.099998474121094.
        object.put("weight", Double.parseDouble(String.valueOf(user.getWeight())));
        object.put("goalExerciseTime", user.getGoalExerciseTime());
        object.put("goalExerciseCount", user.getGoalExerciseCount());
        return object.toString();
    }

    /**
     * Copies only profile fields. Token, VIP and integral fields in the cached model are left as
     * they were.
     */
    public static void saveUserByInfo(UserModel u) {
        UserModel user = getUser();
        if (user == null) return;
        user.setActivityNum(u.getActivityNum());
        user.setAvatar(u.getAvatar());
        user.setDistance(u.getDistance());
        user.setFriendNum(u.getFriendNum());
        user.setLevelNum(u.getLevelNum());
        user.setMedalNum(u.getMedalNum());
        user.setNickname(u.getNickname());
        user.setStepNum(u.getStepNum());
        user.setAreaCid(u.getAreaCid());
        user.setAreaCname(u.getAreaCname());
        user.setAreaId(u.getAreaId());
        user.setAreaPid(u.getAreaPid());
        user.setAreaPname(u.getAreaPname());
        user.setBirthday(u.getBirthday());
        user.setGender(u.getGender());
        user.setGoalNum(u.getGoalNum());
        user.setHeight(u.getHeight());
        user.setInfo(u.getInfo());
        user.setUid(u.getUid());
        user.setWeight(u.getWeight());
        user.setUnit(u.getUnit());
        user.setHealthType(u.getHealthType());
        user.setListType(u.getListType());
        user.setLastDate(u.getLastDate());
        user.setIntervals(u.getIntervals());
        user.setLen(u.getLen());
        // Phone and email are copied only when non-empty, so a source without them does not erase
        // the stored values.
        if (!TextUtils.isEmpty(u.getPhone())) {
            user.setPhone(u.getPhone());
        }
        if (!TextUtils.isEmpty(u.getEmail())) {
            user.setEmail(u.getEmail());
        }
        user.setGoalActiveTime(u.getGoalActiveTime());
        user.setGoalIntensityTime(u.getGoalIntensityTime());
        user.setUserIdEncrypt(u.getUserIdEncrypt());
        CacheManager.INSTANCE.saveData(CACHE_KEY, user);
    }

    public static UserModel saveUserByVip(UserModel u) {
        UserModel user = getUser();
        // Returns the updated model, or null when no user is cached, in which case nothing is
        // saved.
        if (user == null) return null;
        user.setDescInfo(u.getDescInfo());
        user.setDueTime(u.getDueTime());
        user.setIsVip(u.getIsVip());
        CacheManager.INSTANCE.saveData(CACHE_KEY, user);
        return user;
    }

    public static void savePhone(String phone) {
        UserModel user = getUser();
        if (user == null) return;
        user.setPhone(phone);
        CacheManager.INSTANCE.saveData(CACHE_KEY, user);
    }

    public static UserModel saveUserByIntegral(UserIntegralInfo integralInfo) {
        UserModel user = getUser();
        // The signed-in check comes first, so integralInfo is never read when there is no cached
        // user.
        if (user == null) return null;
        user.setIntegralScore(integralInfo.getIntegralScore());
        user.setSignCount(integralInfo.getSignCount());
        user.setAppTime(integralInfo.getAppTime());
        CacheManager.INSTANCE.saveData(CACHE_KEY, user);
        return user;
    }

    /**
     * 删除用户信息
     */
    public static void removeUser() {
        CacheManager.INSTANCE.remove(CACHE_KEY);
    }
}

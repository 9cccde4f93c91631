/*
 * Keeps the user's profile, goals, region, social counts, VIP state and points as plain fields
 * with getters and setters, and turns one chosen field into an update request body. toChangeString
 * reads the current field value, so the matching setter must be called first for the new value to
 * be sent. The keys it writes are the field names themselves. Serializable lets the whole object
 * be cached as one value.
 */
package com.evvara.common.storage.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * The signed-in user as the server returns it and the app caches it (UserDao).
 */
public class UserModel implements Serializable {
    /**
     * Numeric profile values that stay 0 until set, so a 0 can mean either a real zero or a value
     * never received. isVip is an int flag, not a boolean, and is read through getIsVip.
     */
    private int uid, gender, height, unit, temperatureUnit, goalNum, goalExerciseTime,
                goalExerciseCount, goalActiveTime, goalIntensityTime, healthType, listType, info,
                loginType, platform, areaId, areaCid, areaPid, activityNum, friendNum, levelNum,
                medalNum, stepNum, isVip, len, intervals, integralScore, signCount, appTime;
    /**
     * Text fields stay null until set, and nothing in this class checks them for null, so callers
     * of getNickname, getAvatar and the others must handle null.
     */
    private String token, nickname, avatar, avatarLocalFile, phone, email, openId, areaCname,
                   areaPname, descInfo, userIdEncrypt;
    /**
     * Time values kept as long; update type 5 sends birthday unchanged as a number.
     */
    private long birthday, dueTime, lastDate;
    /**
     * Weight and distance are floats, so update type 7 sends weight with its fraction, for example
     * 62.5 rather than 62.
     */
    private float weight, distance;

    /**
     * The body of a profile update: {"type": type} plus the one field that update type names (2 nickname,
     * 3 avatar, 4 gender, 5 birthday, 6 height, 7 weight, 8 step goal, 9 unit, 10 temperature unit,
     * 11 health privacy, 12 list privacy, 13 exercise time, 14 activity count).
     */
    public String toChangeString(int type) {
        // A fresh object is built on each call, so nothing from an earlier update body carries
        // over.
        JsonObject o = new JsonObject();
        // The type key is written before any field, so every body carries it even when the switch
        // adds nothing.
        o.addProperty("type", type);
        // A type outside 2 to 14, such as 1 or 15, matches no case and yields only {"type":1} or
        // {"type":15}. No error is raised, so a wrong type sends an update with no field.
        switch (type) {
            case 2: o.addProperty("nickname", nickname); break;
            case 3: o.addProperty("avatar", avatar); break;
            case 4: o.addProperty("gender", gender); break;
            case 5: o.addProperty("birthday", birthday); break;
            case 6: o.addProperty("height", height); break;
            case 7: o.addProperty("weight", weight); break;
            // Example: with goalNum 8000, toChangeString(8) returns {"type":8,"goalNum":8000}.
            case 8: o.addProperty("goalNum", goalNum); break;
            case 9: o.addProperty("unit", unit); break;
            case 10: o.addProperty("temperatureUnit", temperatureUnit); break;
            case 11: o.addProperty("healthType", healthType); break;
            case 12: o.addProperty("listType", listType); break;
            case 13: o.addProperty("goalExerciseTime", goalExerciseTime); break;
            case 14: o.addProperty("goalExerciseCount", goalExerciseCount); break;
        }
        // JsonObject.toString gives compact JSON with no spaces, ready to send as the body text.
        return o.toString();
    }

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    /**
     * Kept beside avatar but never sent by toChangeString; only the avatar value goes out with
     * type 3.
     */
    public String getAvatarLocalFile() { return avatarLocalFile; }
    public void setAvatarLocalFile(String avatarLocalFile) { this.avatarLocalFile = avatarLocalFile; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    public int getTemperatureUnit() { return temperatureUnit; }
    public void setTemperatureUnit(int temperatureUnit) { this.temperatureUnit = temperatureUnit; }
    public int getGoalNum() { return goalNum; }
    public void setGoalNum(int goalNum) { this.goalNum = goalNum; }
    public int getGoalExerciseTime() { return goalExerciseTime; }
    public void setGoalExerciseTime(int goalExerciseTime) { this.goalExerciseTime = goalExerciseTime; }
    public int getGoalExerciseCount() { return goalExerciseCount; }
    public void setGoalExerciseCount(int goalExerciseCount) { this.goalExerciseCount = goalExerciseCount; }
    /**
     * goalActiveTime and goalIntensityTime have setters but no update type in toChangeString, so a
     * change to them is not sent through that method.
     */
    public int getGoalActiveTime() { return goalActiveTime; }
    public void setGoalActiveTime(int goalActiveTime) { this.goalActiveTime = goalActiveTime; }
    public int getGoalIntensityTime() { return goalIntensityTime; }
    public void setGoalIntensityTime(int goalIntensityTime) { this.goalIntensityTime = goalIntensityTime; }
    public int getHealthType() { return healthType; }
    public void setHealthType(int healthType) { this.healthType = healthType; }
    public int getListType() { return listType; }
    public void setListType(int listType) { this.listType = listType; }
    public int getInfo() { return info; }
    public void setInfo(int info) { this.info = info; }
    public int getLoginType() { return loginType; }
    public void setLoginType(int loginType) { this.loginType = loginType; }
    /**
     * openId and platform have getters only, so no method here can change them; they keep whatever
     * value the object was built or filled with.
     */
    public String getOpenId() { return openId; }
    public int getPlatform() { return platform; }
    public int getAreaId() { return areaId; }
    public void setAreaId(int areaId) { this.areaId = areaId; }
    public int getAreaCid() { return areaCid; }
    public void setAreaCid(int areaCid) { this.areaCid = areaCid; }
    public String getAreaCname() { return areaCname; }
    public void setAreaCname(String areaCname) { this.areaCname = areaCname; }
    public int getAreaPid() { return areaPid; }
    public void setAreaPid(int areaPid) { this.areaPid = areaPid; }
    public String getAreaPname() { return areaPname; }
    public void setAreaPname(String areaPname) { this.areaPname = areaPname; }
    public int getActivityNum() { return activityNum; }
    public void setActivityNum(int activityNum) { this.activityNum = activityNum; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public int getFriendNum() { return friendNum; }
    public void setFriendNum(int friendNum) { this.friendNum = friendNum; }
    public int getLevelNum() { return levelNum; }
    public void setLevelNum(int levelNum) { this.levelNum = levelNum; }
    public int getMedalNum() { return medalNum; }
    public void setMedalNum(int medalNum) { this.medalNum = medalNum; }
    public int getStepNum() { return stepNum; }
    public void setStepNum(int stepNum) { this.stepNum = stepNum; }
    public String getDescInfo() { return descInfo; }
    public void setDescInfo(String descInfo) { this.descInfo = descInfo; }
    public long getDueTime() { return dueTime; }
    public void setDueTime(long dueTime) { this.dueTime = dueTime; }
    /**
     * isVip is an int, so callers compare it against a number rather than test it as a boolean.
     */
    public int getIsVip() { return isVip; }
    public void setIsVip(int isVip) { this.isVip = isVip; }
    public long getLastDate() { return lastDate; }
    public void setLastDate(long lastDate) { this.lastDate = lastDate; }
    public int getLen() { return len; }
    public void setLen(int len) { this.len = len; }
    public int getIntervals() { return intervals; }
    public void setIntervals(int intervals) { this.intervals = intervals; }
    public String getUserIdEncrypt() { return userIdEncrypt; }
    public void setUserIdEncrypt(String userIdEncrypt) { this.userIdEncrypt = userIdEncrypt; }
    public int getIntegralScore() { return integralScore; }
    public void setIntegralScore(int integralScore) { this.integralScore = integralScore; }
    public int getSignCount() { return signCount; }
    public void setSignCount(int signCount) { this.signCount = signCount; }
    public int getAppTime() { return appTime; }
    public void setAppTime(int appTime) { this.appTime = appTime; }
}

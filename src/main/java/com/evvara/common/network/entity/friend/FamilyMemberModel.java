package com.evvara.common.network.entity.friend;

import java.io.Serializable;

/** A family member or a found user: status 0 pending, 1 added, 2 can be added; dataFunctionIds is the comma list of shared items. */
public class FamilyMemberModel implements Serializable {
    private long userId;
    private String nickname;
    private String avatar;
    private int status;
    private String dataFunctionIds;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getDataFunctionIds() { return dataFunctionIds; }
    public void setDataFunctionIds(String dataFunctionIds) { this.dataFunctionIds = dataFunctionIds; }
}

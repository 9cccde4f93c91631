/*
 * Holds stateless helpers for friend screens. showEditDialog collects a new name in a
 * CommonEditDialog and sends it through FriendEditTool.editAttentionMe. On success it writes the
 * name into the user and passes that user to the callback. showTipFriend and
 * isHaveLocationPermission split a comma-separated id list and show or hide views by whether it
 * holds the token "67". showAddTime and isFriendOnline turn timestamps given in seconds into a day
 * count and a 30-minute online check.
 */
package com.evvara.health.module.friend.tool;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvara.common.network.entity.friend.FriendHomeBean;
import com.evvara.common.utils.StringUtils;
import com.evvara.common.utils.ToastUtils;
import com.evvara.health.R;
import com.evvara.health.view.dialog.CommonEditDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BasicTool {

    public void showEditDialog(Activity context,FriendHomeBean.FriendUserInfo user, Function1<FriendHomeBean.FriendUserInfo,Unit> callback) {
        // Returns before any dialog is shown when the user or its id list is null, since the ids
        // are passed to editAttentionMe.
        if(user == null||user.getDataFunctionIds()==null)
            return;
        CommonEditDialog commonEditDialog = new CommonEditDialog(context, StringUtils.getString(R.string.ke_21_8_25_8), StringUtils.getString(R.string.ke_21_8_25_9),null);
        commonEditDialog.setCallBack(new CommonEditDialog.OnCommonEditDialogCallBack() {
            @Override
            public void onConfirm(String content) {
                // An empty name only shows a toast and sends no request; whitespace-only text is
                // not empty and is sent as is.
                if(content.isEmpty()){
                    ToastUtils.showToast(StringUtils.getString(R.string.tip9));
                }else {
                    FriendEditTool.INSTANCE.editAttentionMe(content, user.getDataFunctionIds(), user.getUserId(),  context, (success, ret) -> {
                        {
                            if(success){
                                // The name is written into the caller's user object only after
                                // success, so the callback receives that same updated instance.
                                user.setUserName(content);
                                callback.invoke(user);
                                ToastUtils.showToast(StringUtils.getString(R.string.tip8));
                            }else {
                                ToastUtils.showToast(StringUtils.getString(R.string.ke_21_8_25_10));
                            }
                        }
                        // The callback's return type needs a value, so null is returned.
                        return null;
                    });
                }
            }

            @Override
            public void onCancel() {

            }
        });
        commonEditDialog.show();

    }
    public void showTipFriend(View view, String mDataFunctionId) {
        if(mDataFunctionId == null)
            return;
        // The match is on whole tokens: "12,67" contains "67" but "167" does not, and spaces are
        // kept, so "12, 67" does not match either.
        String[] split = mDataFunctionId.split(",");
        List<String> list_3 = new ArrayList<String>(Arrays.asList(split));
        if(list_3.contains("67")){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }

    }

    public void showAddTime(TextView textView, Long beAttentionTime) {
        // beAttentionTime is in seconds, so it is scaled to milliseconds. Whole elapsed days plus
        // one count the first day as 1. For example, 36 hours ago gives 129600000 / 86400000 = 1,
        // plus 1 = 2.
        int time = beAttentionTime != null?(int) ((System.currentTimeMillis() - beAttentionTime * 1000) / 1000 / 3600 / 24+1):0;
        // With a null time, "--" stands between the two labels instead of a count.
        textView.setText(StringUtils.getString(R.string.ke_21_8_22_1) + (beAttentionTime != null?""+time:"--") +StringUtils.getString(R.string.tip_21_0519_05));
    }


    public void isHaveLocationPermission(String mDataFunctionId, TextView tvYes, TextView tvGoLocation, TextView tvNoLocation) {
        // A null or empty id list leaves all three views as they are.
        if(!TextUtils.isEmpty(mDataFunctionId)){
            String[] split = mDataFunctionId.split(",");
            List<String> list_3 = new ArrayList<String>(Arrays.asList(split));
            if(!list_3.contains("67")) {
                // tvYes is rewritten only in this branch; when "67" is present it keeps its
                // current text.
                tvYes.setText(StringUtils.getString(R.string.ke_21_8_22_2));
                tvGoLocation.setVisibility(View.GONE);
                tvNoLocation.setVisibility(View.VISIBLE);
            }else {
                tvGoLocation.setVisibility(View.VISIBLE);
                tvNoLocation.setVisibility(View.GONE);
            }
        }
    }
    public Boolean isFriendOnline(long uploadTime){
        // uploadTime is in seconds, and elapsed time is truncated to whole minutes. 29 min 59 s
        // gives 29 and counts as online. A time in the future gives a negative value and also
        // counts as online.
        long time = (System.currentTimeMillis() - uploadTime * 1000) / 1000 / 60;
        return time < 30;
    }
}

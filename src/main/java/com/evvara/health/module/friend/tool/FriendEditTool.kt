/*
 * Sends member changes through the friend API and keeps the local friends cache in step with the
 * server. Each public call builds a request and hands it to send, which subscribes on the network
 * scheduler. On success, send runs the call's success block first and then the caller's callback
 * with (true, null); on failure it passes false and the mapped error message. The success blocks
 * edit FriendTypeCastTool's cached data and post a FriendStateChangeEvent, so listeners and
 * callbacks both see the updated cache.
 */
package com.evvara.health.module.friend.tool

import android.app.Activity
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.BaseResult
import com.evvara.common.network.NetworkScheduler
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.friend.FamilyMemberModel
import com.evvara.common.network.entity.friend.FriendHomeBean
import com.evvara.common.network.entity.friend.FriendUserAllDataBean
import com.evvara.common.utils.ToastUtils
import com.evvara.common.work.FriendTypeCastTool
import com.evvara.commonui.utils.ResponseErrorUtils
import com.evvara.health.model.event.FriendStateChangeEvent
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/** Member changes sent to the server; on success the friends cache is updated and a FriendStateChangeEvent posted. */
object FriendEditTool {

    /** Asks the user to become my member, with the items they may see of me; callback(success, error message). */
    fun addAttention(model: FamilyMemberModel, activity: Activity, callback: (Boolean, String?) -> Unit) {
        // The success block is empty, so this request changes no cache and posts no event; a
        // failure is toasted before the callback gets it.
        send(RetrofitManager.getInstance().apiFriend().addMember(body(model.userId, model.nickname, model.dataFunctionIds)), { ok, err ->
            if (!ok) ToastUtils.showToast(err)
            callback(ok, err)
        }) {}
    }

    fun deleteAttention(model: FamilyMemberModel, callback: (Boolean, String?) -> Unit) {
        send(RetrofitManager.getInstance().apiFriend().deleteMember(mapOf("userId" to model.userId)), callback) {
            // Does nothing when no friends home is cached yet; otherwise it drops every cached row
            // with that id.
            FriendTypeCastTool.friendHomeBean?.userInfos?.removeAll { it.userId == model.userId }
            EventBus.getDefault().post(FriendStateChangeEvent(FriendStateChangeEvent.DELETED, model.userId))
        }
    }

    /** My name for the member and the items they may see of me. */
    fun editAttentionMe(nickname: String?, dataFunctionIds: String?, userId: Long, activity: Activity, callback: (Boolean, String?) -> Unit) {
        send(RetrofitManager.getInstance().apiFriend().editMember(body(userId, nickname, dataFunctionIds)), callback) {
            // Only a member already in the cache is edited; a null nickname or null ids are
            // written as they are.
            FriendTypeCastTool.idFindHomeBeanBasicInfo(userId)?.apply {
                userName = nickname
                this.dataFunctionIds = dataFunctionIds
            }
            EventBus.getDefault().post(FriendStateChangeEvent(FriendStateChangeEvent.EDITED, userId))
        }
    }

    /** Answers a member request: state 0 agree, 1 refuse; callback only on success. */
    fun friendDoVerify(activity: Activity, state: Int, model: FamilyMemberModel, callback: (Boolean) -> Unit) {
        val call = RetrofitManager.getInstance().apiFriend().verifyMember(mapOf("userId" to model.userId, "state" to state))
        // A failure never reaches this callback, so the caller hears only of success.
        send(call, { ok, _ -> if (ok) callback(true) }) {
            // A refusal changes no cache and posts no event.
            if (state != 0) return@send
            model.status = 1
            FriendTypeCastTool.addOrChangeFriendHomeBean(FriendUserAllDataBean().apply {
                userId = model.userId
                // The new cached row takes the current time in seconds as its first value, with
                // the request's ids, avatar, id and nickname.
                friendUserBasicData = FriendHomeBean.FriendUserInfo(System.currentTimeMillis() / 1000, model.dataFunctionIds, model.avatar, model.userId, model.nickname)
            })
            EventBus.getDefault().post(FriendStateChangeEvent(FriendStateChangeEvent.AGREED, model.userId))
        }
    }

    private fun body(userId: Long, nickname: String?, ids: String?) = mapOf("userId" to userId, "nickname" to nickname, "dataFunctionIds" to ids)

    private fun send(call: Observable<BaseResult<String>>, callback: (Boolean, String?) -> Unit, onSuccess: () -> Unit) {
        call.compose(NetworkScheduler.compose()).subscribe(object : BaseObserver<String>() {
            override fun onSuccess(t: String) {
                // Runs before the callback, so the cache change and the event are already in place
                // when the caller reacts.
                onSuccess()
                callback(true, null)
            }

            override fun onFail(code: Int, msg: String) {
                callback(false, ResponseErrorUtils.getErrorMsg(code, msg))
            }
        })
    }
}

package com.evvara.health.module.friend.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.friend.FriendHomeBean
import com.evvara.common.work.FriendTypeCastTool

/** The friends home: loads the members I follow into the cache and hands them to the head list. */
class FriendHomeViewModel : BaseViewModel() {
    val friendHomeLiveData = MutableLiveData<List<FriendHomeBean.FriendUserInfo>>()

    fun requestFriendBasic() {
        launchOnlyResult({ RetrofitManager.getInstance().apiWake().relativesFriends() }, {
            FriendTypeCastTool.friendHomeBean = it
            friendHomeLiveData.value = it.userInfos ?: ArrayList()
        }, isShowDialog = false)
    }
}

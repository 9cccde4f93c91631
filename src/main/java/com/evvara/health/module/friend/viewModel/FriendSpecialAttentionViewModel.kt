/*
 * Loads the same relativesFriends result as the friends home, without a loading dialog, and
 * publishes the whole bean to friendsData; unlike that view model it leaves the shared friends
 * cache untouched.
 */
package com.evvara.health.module.friend.viewModel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.friend.FriendHomeBean

/** The special-attention tab: the friends I follow. */
class FriendSpecialAttentionViewModel : BaseViewModel() {
    val friendsData = MutableLiveData<FriendHomeBean>()

    fun loadFriends() {
        launchOnlyResult({ RetrofitManager.getInstance().apiWake().relativesFriends() }, { friendsData.value = it }, isShowDialog = false)
    }
}

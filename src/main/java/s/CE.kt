/*
 * Shows one user's profile, loaded using the "userId" extra, with a button for adding that user.
 * The button stays disabled until the lookup succeeds, and its label then reflects the user's
 * status (0, 1 or 2). mUserInfo holds the loaded member between the lookup and the button press.
 * Pressing the button opens FamilyPermissionEditActivity only when the status is 2. An OK result
 * is passed to FriendEditTool.addAttention, and success closes the page.
 */
package s

import a.TopBar
import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.entity.friend.FamilyMemberModel
import com.evvara.common.network.net.UserNet
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.health.module.friend.tool.FriendEditTool
import com.hh.hts.R
import com.hh.hts.databinding.ActivityAddShareFriendBinding

class CE : BaseActivity<BaseViewModel, ActivityAddShareFriendBinding>() {
    companion object {
        @JvmStatic
        fun naviToAddShareFriendPage(context: Activity, userId: String) {
            val intent = Intent(context, CE::class.java)
            intent.putExtras(bundleOf("userId" to userId))
            context.startActivity(intent)
        }
    }

    /**
     * Looked up by resource id on first access rather than through mBinding. initViews and
     * onSuccess reach it with ?. calls, so a missing view skips those steps.
     */
    private val mTvBtnAddNewFriend by lazy { findViewById<AppCompatTextView>(R.id.tv_btn_add_share_friend) }
    /**
     * Null until a lookup succeeds. While it is null, naviToFamilyPermissionPage does nothing.
     */
    private var mUserInfo: FamilyMemberModel? = null

    override fun initViews() {
        setStatusBarColor(false)

        mBinding.topBarAddShareFriend.setTitle(StringUtils.getString(R.string.ke_21_8_11_2))
        mBinding.topBarAddShareFriend.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() = Unit
        })

        // Starts disabled with the add label, so it cannot be pressed before profile data has
        // arrived.
        mTvBtnAddNewFriend?.let {
            it.text = StringUtils.getString(R.string.zhang_21_0903_02)
            it.isEnabled = false
            it.setOnClickListener { naviToFamilyPermissionPage() }
        }

        intent?.let {
            val userId = it.extras?.getString("userId")
            // With no userId or an empty one, no lookup runs, so the profile stays blank and the
            // button stays disabled.
            if (!userId.isNullOrEmpty()) {
                getFamilyHealthUserInfo(userId)
            }
        }

    }

    private fun getFamilyHealthUserInfo(userId: String) {
        UserNet().findUserInformation(
            userId, object : BaseObserver<FamilyMemberModel>() {
                override fun onSuccess(data: FamilyMemberModel) {
                    mUserInfo = data
                    renderUserInfoData(data)
                    // Enabled only after mUserInfo has been set, so any press that follows finds
                    // the data in place.
                    mTvBtnAddNewFriend?.isEnabled = true
                    setFriendStateText(data)
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1))
                }
            }
        )
    }

    private fun renderUserInfoData(userInfo: FamilyMemberModel) {
        ImageUtil.load(this, userInfo.avatar, mBinding.ivAddShareNewFriendUserAvatar)
        mBinding.tvAddShareNewFriendUserName.text = userInfo.nickname
        mBinding.tvAddShareNewFriendUserCode.text = String.format("ID：%s", userInfo.userId)
    }

    private fun naviToFamilyPermissionPage() {
        mUserInfo?.let {
            // Only status 2 opens the editor; for statuses 0 and 1 the press does nothing. Request
            // code 10005 and type 233 match the values used by the follow list.
            if (it.status == 2) {
                val intent = Intent(this, FamilyPermissionEditActivity::class.java)
                intent.putExtra("familyMemberModel", it as java.io.Serializable)
                intent.putExtra("type", 233)
                startActivityForResult(intent, 10005)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10005 -> {
                    // Returns early on missing data or an extra of another type, so nothing is
                    // added in those cases.
                    val member = data?.getSerializableExtra("familyMemberModel") as? FamilyMemberModel
                        ?: return
                    addNewFriend(member)
                }
            }
        }
    }

    private fun addNewFriend(friendModel: FamilyMemberModel) {
        FriendEditTool.addAttention(
            friendModel, this
        ) { isSuccess, _ ->
            if (isSuccess) {
                // The page closes only on success; after a failure it stays open.
                finish()
            }
        }
    }

    private fun setFriendStateText(data: FamilyMemberModel) {
        // A status outside 0 to 2 leaves the current label unchanged, which is the initial add
        // text unless it was changed earlier.
        when (data.status) {
            0 -> {
                mTvBtnAddNewFriend.text = StringUtils.getString(R.string.tip_21_0712_)
            }

            1 -> {
                mTvBtnAddNewFriend.text = StringUtils.getString(R.string.qinyou_yitianjia)
            }

            2 -> {
                mTvBtnAddNewFriend.text = StringUtils.getString(R.string.zhang_21_0903_02)
            }
        }
    }


}

/*
 * Lets the user find other users by an identifier and follow them from a list. The identifier can
 * come from the "userPhone" extra, from text typed into the search field, or from a scanned QR
 * code. Every lookup goes through getFamilyHealthUserInfo, which adds a found user to the list
 * unless that userId is already there. Tapping a row opens FamilyPermissionEditActivity with
 * request code 10005. An OK result passes the returned member to FriendEditTool.addAttention, and
 * on success the list is updated. Page start and end events are reported in onResume and onPause.
 */
package s

import a.TopBar
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import cl.MyQrCodeActivity
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.entity.friend.FamilyMemberModel
import com.evvara.common.network.net.UserNet
import com.evvara.common.permissions.PermissionGroup
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.dialog.CommonTipDialog
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.health.module.friend.tool.FriendEditTool
import com.evvara.health.view.adapter.FriendByIdAdapter
import com.hh.hts.R
import com.hh.hts.databinding.ActivityAddfamilybyidBinding
import h.ScanActivity

class AccountFollowActivity : BaseActivity<BaseViewModel, ActivityAddfamilybyidBinding>() {

    /**
     * Created on first use. The click lambda sends the row's model as a Serializable with type
     * 233, and the result comes back to onActivityResult under request code 10005.
     */
    val followListAdapter by lazy {
        FriendByIdAdapter { model ->
            val intent = Intent(this, FamilyPermissionEditActivity::class.java)
            intent.putExtra("familyMemberModel", model as java.io.Serializable)
            intent.putExtra("type", 233)
            startActivityForResult(intent, 10005)
        }
    }

    override fun initViews() {
        // A non-empty value both fills the search box and starts a lookup at once; null or empty
        // skips both.
        val userPhone = intent.getStringExtra("userPhone")
        if (!userPhone.isNullOrEmpty()) {
            mBinding.etSearch.setText(userPhone)
            getFamilyHealthUserInfo(userPhone)
        }


        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.tip_21_0426_04))
        // Joins the resource text and UserDao.getUid() with no separator, so a uid of 123 gives
        // the resource text followed directly by "123".
        mBinding.tvRvCode.text = String.format("%s%s", StringUtils.getString(R.string.tip_21_0712_1), UserDao.getUid())
        mBinding.rvFollowList.apply {
            adapter = followListAdapter
        }

        mBinding.tvRvCode.setOnClickListener { startActivity(Intent(this@AccountFollowActivity, MyQrCodeActivity::class.java)) }

        initListener()

    }

    override fun onResume() {
        super.onResume()
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_ACCOUNT_FOLLOW)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_ACCOUNT_FOLLOW)
    }

    fun initListener() {
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                val callback = object : PermissionsManager.Callback {
                    override fun onGranted() {
                        val bundle = Bundle()
                        bundle.putString("title", StringUtils.getString(R.string.tip_21_0426_06))
                        Navigator.start(context, ScanActivity::class.java, bundle, 10002)
                    }

                    override fun onDenied() {
                        CommonTipDialog.showPermissionsTip(context, null)
                    }
                }
                // onGranted runs only when the camera permissions are granted, and ScanActivity
                // returns its result under request code 10002; a denial shows the permission tip
                // dialog instead.
                PermissionsManager.queryPermission(callback, *PermissionGroup.CAMERA_PERMISSIONS)
            }

        })

        // The IME search action is always reported as handled, even when empty text skips the
        // lookup. Other actions return false so their default handling still runs.
        mBinding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = mBinding.etSearch.text.toString()
                if (!TextUtils.isEmpty(s)) {
                    getFamilyHealthUserInfo(s)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Ignores the passed view and only opens MyQrCodeActivity.
     */
    fun onClick(view: View) {
        Navigator.start(context, MyQrCodeActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK, or that carry no data, are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                10002 -> {
                    val scanResult = data.getStringExtra("SCAN_RESULT")
                    // AddFamilyActivity.getUid pulls a uid from the raw scan text. An empty result
                    // shows an error toast instead of starting a lookup.
                    val uid = AddFamilyActivity.getUid(scanResult)
                    if (TextUtils.isEmpty(uid)) {
                        ToastUtils.showToast(StringUtils.getString(R.string.tip_21_0414_06))
                    } else {
                        getFamilyHealthUserInfo(uid)
                    }
                }

                10005 -> {
                    val model = data.getSerializableExtra("familyMemberModel") as FamilyMemberModel
                    FriendEditTool.addAttention(
                        model, this
                    ) { isSuccess, netErr ->
                        if (isSuccess) {
                            // On success, an existing row with the same userId has its status set
                            // to 0 in place. Otherwise the returned model is set to status 0 and
                            // appended, so each userId appears at most once. The whole list is
                            // then refreshed.
                            followListAdapter.data.find { item ->
                                item.userId == model.userId
                            }?.apply {
                                status = 0
                            } ?: run {
                                model.status = 0
                                followListAdapter.data.add(model)
                            }
                            followListAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * The argument may be typed text, the intent's phone value or a scanned uid. Searching the
     * same user twice adds nothing the second time, and any failure shows one generic toast.
     */
    private fun getFamilyHealthUserInfo(trim: String) {
        UserNet().findUserInformation(
            trim, object : BaseObserver<FamilyMemberModel>() {
                override fun onSuccess(data: FamilyMemberModel) {
                    val find = followListAdapter.data.find { item ->
                        item.userId == data.userId
                    }
                    if (find == null) {
                        followListAdapter.data.add(data)
                        followListAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.showToast(StringUtils.getString(R.string.tip_1026_1))
                }
            }
        )
    }


}

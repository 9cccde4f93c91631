/*
 * Edits the emergency contact: the field is prefilled from the contactNum extra, and save trims
 * the text, rejects an empty one with a toast and sends it to the guard API as contactNumber. On
 * success the locally stored health warning model, if there is one, takes the new number, and the
 * activity returns RESULT_OK and closes. On failure the server message is shown and the screen
 * stays open.
 */
package bw

import android.app.Activity
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.NetworkScheduler
import com.evvara.common.network.RetrofitManager
import com.evvara.common.storage.HealthWarningDao
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.ToastUtils
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityGuardContactBinding

/** Changes the emergency contact the guardian alerts go to (extra "contactNum", the current one). */
class FI : BaseActivity<BaseViewModel, ActivityGuardContactBinding>() {

    override fun initViews() {
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.guard_contact))
        mBinding.mTopBar.setCallBack { finish() }
        // A missing extra leaves the field empty.
        mBinding.etContact.setText(intent.getStringExtra("contactNum"))
        mBinding.tvSave.setOnClickListener { save(mBinding.etContact.text.toString().trim()) }
    }

    private fun save(phone: String) {
        if (phone.isEmpty()) {
            ToastUtils.showToast(StringUtils.getString(R.string.guard_contact_empty))
            return
        }
        RetrofitManager.getInstance().apiGuard().setContact(mapOf("contactNumber" to phone)).compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(t: String) {
                    // With no stored model, only the server copy changes.
                    HealthWarningDao.getHealthWarningModel()?.let {
                        it.contactNumber = phone
                        HealthWarningDao.editHealthWarning(it)
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.showToast(msg)
                }
            })
    }
}

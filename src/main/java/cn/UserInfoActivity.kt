/*
 * Shows the stored user profile and lets each field be edited through a child activity, a picker
 * dialog or an image picker followed by an upload. Every edit goes through updateByUserInfo, which
 * writes the value into the shared userModel and asks the view model to save it, tagged with a
 * type code. addObserve receives the save outcome. On success it sends the matching command to the
 * connected device; on failure it reloads the stored user. In both cases it redraws. userModel
 * must be loaded in initViews before any click or result handler runs.
 */
package cn

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.log.LogUtils
import com.evvara.common.network.oss.OssService
import com.evvara.common.storage.AppConfigManager
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.evvara.common.temp.event.RefreshUserInfoEvent
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.dialog.SetHrDialog
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commonui.utils.pictureselector.PictureSelectorUtil
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.ble.BleOrderManager
import com.evvara.feature.user.viewmodel.UserInfoViewModel
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ActivityUserinfoBinding
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import org.greenrobot.eventbus.EventBus

class UserInfoActivity : BaseActivity<UserInfoViewModel, ActivityUserinfoBinding>() {
    /**
     * Read lazily so the intent is available; it only chooses which page name is reported in
     * onResume and onPause.
     */
    private val isFromEar by lazy { intent.getBooleanExtra("isFromEar", false) }
    /**
     * Edited in place by updateByUserInfo before the save is confirmed, and replaced by a fresh
     * copy from UserDao when a save fails.
     */
    private lateinit var userModel: UserModel

    /**
     * Launchers are created as field initializers because registerForActivityResult must be called
     * before the activity reaches STARTED. Each handler acts only on RESULT_OK, and result.data!!
     * throws if a child reports OK without returning an intent.
     */
    private val nickNameActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data!!
            updateByUserInfo(
                2,
                data.getStringExtra("result")
            )

        }
    }

    private val sexActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data!!
            updateByUserInfo(
                4,
                data.getIntExtra("gender", 0).toString()
            )

        }
    }

    private val birthdayActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data!!
            updateByUserInfo(
                5,
                data.getStringExtra("result")
            )

        }
    }

    private val motionActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data!!
            updateByUserInfo(
                8,
                data.getStringExtra("result")
            )

        }
    }

    private val heightActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // One result carries both values, so it causes two separate saves (type 6, then type
            // 7), each with its own device send; an empty value skips only that save.
            val data: Intent = result.data!!
            updateByUserInfo(
                6,
                data.getStringExtra("height")
            )
            updateByUserInfo(
                7,
                result.data!!.getStringExtra("weight")
            )
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Must come before uploadView and before any handler, since all of them read the lateinit
        // userModel.
        userModel = UserDao.getUser()
        uploadView()
        mBinding.mTopBar.setCallBack { finish() }
        mBinding.llAvatar.setOnClickListener {
            PictureSelectorUtil.selectPicSingleWithCrop(
                this,
                true,
                object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // The picker is used for a single selection; an empty list here would
                        // throw.
                        val localMedia = result[0]
                        // The cropped file is preferred; the real path is used only when no crop
                        // was made.
                        val path = if (localMedia.isCut) localMedia.cutPath else localMedia.realPath

                        // The bare file name becomes the last part of the remote object key in
                        // uploadAvatar.
                        val fileName = FileUtils.getFileName(path)

                        uploadAvatar(fileName, path)
                    }

                    override fun onCancel() {

                    }
                }
            )
        }


        mBinding.llNickName.setOnClickListener {
            nickNameActivityResultLauncher.launch(
                Intent(
                    this,
                    SetNicknameActivity::class.java
                ).putExtra("nickName", userModel.nickname)
            )
        }
        mBinding.llSex.setOnClickListener {
            sexActivityResultLauncher.launch(
                Intent(
                    this,
                    IA::class.java
                ).putExtra("gender", userModel.gender)
            )
        }
        mBinding.llBirthday.setOnClickListener {
            birthdayActivityResultLauncher.launch(
                Intent(
                    this,
                    IB::class.java
                ).putExtra("birthday", userModel.birthday)
            )
        }
        mBinding.llHeight.setOnClickListener {
            heightActivityResultLauncher.launch(
                Intent(
                    this,
                    IC::class.java
                ).putExtra("height", userModel.height)
                    .putExtra("weight", userModel.weight)
            )
        }
        mBinding.llWeight.setOnClickListener {
            // Weight has no screen of its own; it reuses the height flow, which returns both
            // values.
            mBinding.llHeight.callOnClick()
        }

        mBinding.llAims.setOnClickListener {
            motionActivityResultLauncher.launch(
                Intent(
                    this,
                    ID::class.java
                ).putExtra("goalNum", userModel.goalNum)
            )
        }

        mBinding.llExerciseDuration.setOnClickListener {

            // The dialog gets the string array and the current value; its callback result is saved
            // as type 13.
            val array = resources.getStringArray(R.array.user_exercise_duration)
            SetHrDialog.show(
                context,
                array,
                getString(R.string.tip_21_1216_02),
                userModel.goalExerciseTime
            ) { updateByUserInfo(13, it.toString()) }
        }
        mBinding.llNumActivities.setOnClickListener {

            // Same pattern as exercise duration, saved as type 14.
            val array = resources.getStringArray(R.array.user_num_activities)
            SetHrDialog.show(
                context,
                array,
                getString(R.string.youxiaohuodong_ci),
                userModel.goalExerciseCount
            ) { updateByUserInfo(14, it.toString()) }
        }
    }

    private fun uploadView() {
        // The step-goal row is hidden when AppConfigManager.isHeadset() returns true.
        mBinding.llAims.visibility = if (AppConfigManager.isHeadset()) View.GONE else View.VISIBLE
        ImageUtil.loadHead(mBinding.ivAvatar, userModel.avatar)
        mBinding.tvNickName.text = userModel.nickname
        mBinding.tvSex.text =
            if (userModel.gender == 1) getString(R.string.nan) else getString(R.string.nv)
        mBinding.tvBirthdayStr.text =
            TimeUtils.millis2String(userModel.birthday * 1000L, "yyyy-MM-dd")
        // Height is always shown in cm; only weight depends on the unit setting.
        mBinding.tvHeight.text = String.format("%scm", userModel.height)
        mBinding.tvWeight.text = getWeightStr(userModel)
        mBinding.tvGoalNum.text =
            String.format("%s%s", userModel.goalNum, getString(R.string.set_bu))
        mBinding.tvExerciseDuration.text = String.format(
            "%s%s",
            userModel.goalExerciseTime,
            getString(R.string.tip_21_1216_02)
        )
        mBinding.tvNumActivities.text = String.format(
            "%s %s",
            userModel.goalExerciseCount,
            getString(R.string.youxiaohuodong_ci)
        )

    }


    private fun getWeightStr(userModel: UserModel): String {
        val value = userModel.weight
        // Weight is stored in kg. A unit of 1 shows it as is, and any other unit converts it with
        // kgToLb before adding the lb label.
        return if (userModel.unit == 1) {
            String.format("%skg", value)
        } else {

            "${UnitConvertUtils.kgToLb(value)}${getString(R.string.lb)}"
        }
    }

    override fun onResume() {
        super.onResume()
        // The same name choice is used in onPause, so each onPageStart is matched by an onPageEnd
        // with the same page.
        PageEventManager.get().onPageStart(if (isFromEar) PageEventConstants.PAGE_EAR_MINE_INFO else PageEventConstants.PAGE_MINE_INFO)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get()
            .onPageEnd(if (isFromEar) PageEventConstants.PAGE_EAR_MINE_INFO else PageEventConstants.PAGE_MINE_INFO)
    }


    // type: 2 nickname, 3 avatar, 4 gender, 5 birthday, 6 height, 7 weight,
    // 8 step goal, 13 exercise duration, 14 number of activities
    private fun updateByUserInfo(type: Int, value: String?) {
        // A null or empty value stops here, so no field changes and no save request is made; for
        // example, a blank nickname is ignored.
        if (TextUtils.isEmpty(value)) return
        when (type) {
            13 -> {
                // The numeric branches throw NumberFormatException on non-numeric text.
                userModel.goalExerciseTime = value!!.toInt()
            }

            14 -> {
                userModel.goalExerciseCount = value!!.toInt()
            }

            2 -> {
                userModel.nickname = value
            }

            3 -> {
                userModel.avatar = value
            }

            4 -> {
                userModel.gender = value!!.toInt()
            }

            5 -> {
                // Parses the picked date and divides by 1000 to store seconds, which uploadView
                // and addObserve scale back by 1000.
                userModel.birthday =
                    DateUtil.String2Data(value, "yyyy-MM-dd").time / 1000L
            }

            6 -> {
                userModel.height = value!!.toInt()
            }

            7 -> {
                userModel.weight = value!!.toFloat()
            }

            8 -> {
                userModel.goalNum = value!!.toInt()
            }
        }
        // The whole model is saved, and the type is carried along so the observer can choose which
        // device command to send.
        mViewModel.userAllInfoUpdate(userModel, type)
    }

    override fun addObserve() {
        mViewModel.userAllInfoUpdateResult.observe(this) { res ->
            if (res.first) {
                val deviceService = ServiceManager.getDeviceService()
                val value = res.second
                // Types 13 and 14 each send one dedicated command. Every other type, including
                // nickname (2) and avatar (3), resends the full user-info packet.
                when (value) {
                    13 -> {
                        deviceService.sendData(
                            BleOrderManager.getWatchService().exerciseDuration(
                                userModel.goalExerciseTime
                            )
                        )
                    }

                    14 -> {
                        deviceService.sendData(
                            BleOrderManager.getWatchService().numberOfActivities(
                                userModel.goalExerciseCount
                            )
                        )
                    }

                    else -> {
                        // Birthday is turned back into milliseconds here. The energy unit is read
                        // from SPUtils and defaults to 0 when unset.
                        val buffArray = BleOrderManager.getWatchService().sendUserInfo(
                            userModel.unit, userModel.temperatureUnit, userModel.birthday * 1000,
                            userModel.height, userModel.weight, userModel.goalNum,
                            userModel.gender, SPUtils.getInstance().getInt("select_energy_unit", 0)
                        )
                        deviceService.sendData(buffArray)
                        // The refresh event is posted only after a full user-info send, not for
                        // types 13 or 14.
                        EventBus.getDefault().post(RefreshUserInfoEvent(1))
                    }
                }

            } else {
                ToastUtils.showToast(getString(R.string.ke_21_8_25_10))
                // Reloading discards the in-place edit made by updateByUserInfo, so the redraw
                // below shows the stored values again.
                userModel = UserDao.getUser()
            }
            // Runs on both paths, so the screen reflects either the saved edit or the restored
            // data.
            uploadView()
        }
    }

    private fun uploadAvatar(name: String, absolutePath: String) {
        // The result arrives in a callback; s is the value used to build the saved avatar address.
        // A failed upload is only logged and changes nothing.
        OssService.asyncPut("cdn/example-app/$name", absolutePath, "example-bucket") { isOk, s ->
            LogUtils.i(TAG, "invoke isOk = $isOk s = $s")
            if (isOk) {
                // Model and view updates are posted to the UI thread, since updateByUserInfo leads
                // to a save whose result redraws the views.
                runOnUiThread {
                    // The local path is set before the save, so it is included in the model sent
                    // by updateByUserInfo.
                    userModel.avatarLocalFile = absolutePath
                    updateByUserInfo(
                        3,
                        "https://cdn.example/$s"
                    )
                }
            }
        }

    }

}

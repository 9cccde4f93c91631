/*
 * Runs a sport home screen shared by subclasses, which supply the sport type, the go icon, the tip
 * text and an id string. Tapping GO first asks the view model whether unfinished sport records
 * exist. The answer comes back through hasUncompletedSportLiveData, which either offers to resume
 * the first record or leads into onClickGo. onClickGo then walks a fixed chain of checks: activity
 * recognition, then GPS, then foreground location, then background location. Each step calls the
 * next only on success, and the chain ends in goSport. Totals and the inactivity reminder are
 * fetched through the view model and drawn by the observers registered in addObserve.
 */
package com.evvara.health.view.sport

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import bz.SportActivity
import bz.SportRecordActivity
import bz.SportTipActivity

import c.NotifyView

import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseFragment
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.storage.NotifyViewManager
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.dialog.CommonBottomTipDialog
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.course.HomeCourseFragment
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.data.SportData
import com.evvara.commponent.module.sport.SportTypeHelp
import com.evvara.health.R
import com.hh.hts.databinding.FragmentBaseSportBinding

import y.GpsUtils

/**
 * Subclasses return a sport type that feeds the totals request, the permission path, reminder
 * eligibility and the "type" extra of the launched activity.
 */
abstract class BaseSportFragment : BaseFragment<HomeSportViewModel, FragmentBaseSportBinding>() {

    abstract fun getSportGoIcon(): Int

    abstract fun getSportType(): Int

    abstract fun getTipText(): Int

    abstract fun getTextAdId(): String

    override fun initViews() {
        mBinding.btnGO.setOnClickListener {
            // The GO button always passes true, so a normal tap ends in SportActivity. Callers
            // passing false end in SportRecordActivity instead.
            requestSportToGo(true)
        }
        mBinding.llSportTip.setOnClickListener {
            Navigator.start(mContext, SportTipActivity::class.java, Bundle().apply {
                putInt("type", getSportType())
            })
        }
        Glide.with(mContext).load(getSportGoIcon()).into(mBinding.btnGO)
        // If the child fragment is missing, the lookup yields null and the refresh is skipped.
        val homeCourseFragment =
            childFragmentManager.findFragmentById(R.id.homeCourseFragment) as HomeCourseFragment?
        homeCourseFragment?.refresh("0")
        showTip()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the reminder follows the current NotifyViewManager setting
        // and the latest last-sport query.
        refreshKeepAliveNotifyView()
    }

    override fun loadData() {
        mViewModel.requestTotalData(getSportType())
    }

    fun requestSportToGo(isFromApp: Boolean) {
        // Nothing navigates here. The result arrives in the hasUncompletedSportLiveData observer,
        // which continues the flow.
        mViewModel.hasUncompletedSport(isFromApp)
    }

    /**
     * This is the entry into the permission chain. It is also reached after the unfinished-record
     * dialog is dismissed with its give-up choice.
     */
    fun onClickGo(isFromApp: Boolean) {
        requestStepPermission(isFromApp)
    }

    private fun requestStepPermission(isFromApp: Boolean) {
        // Activity recognition is only a runtime permission from Android Q on, so older devices
        // skip the request and go straight to the type branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !PermissionsManager.checkPermission("android.permission.ACTIVITY_RECOGNITION")) {
            PermissionsManager.queryPermission(
                object : PermissionsManager.Callback {
                    override fun onGranted() {
                        // Type 257 needs no GPS check before starting
                        if (257 == getSportType()) {
                            goSport(isFromApp)
                        } else {
                            checkGps(isFromApp)
                        }
                    }

                    override fun onDenied() {
                        showPermissionTip(
                            getString(R.string.sport_step_permission_title),
                            getString(R.string.sport_step_permission_content)
                        )
                    }
                },
                "android.permission.ACTIVITY_RECOGNITION"
            )
        } else {
            // This mirrors onGranted: type 257 skips the location permission checks as well as
            // GPS.
            if (257 == getSportType()) {
                goSport(isFromApp)
            } else {
                checkGps(isFromApp)
            }
        }
    }

    private fun checkGps(isFromApp: Boolean) {
        // When GPS is off, the chain stops after the dialog. The user must tap GO again once GPS
        // is on.
        if (!GpsUtils.isGpsEnabled()) {
            showGpsTipDialog()
        } else {
            checkPermissions(isFromApp)
        }
    }

    private fun checkPermissions(isFromApp: Boolean) {
        val permissions = arrayOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
        )
        // Coarse and fine location must both be held; otherwise both are requested together.
        if (PermissionsManager.checkPermission(*permissions)) {
            checkBackgroundLocationPermission(isFromApp)
        } else {
            PermissionsManager.queryPermission(
                object : PermissionsManager.Callback {
                    override fun onGranted() {
                        checkBackgroundLocationPermission(isFromApp)
                    }

                    override fun onDenied() {
                        showPermissionTip(
                            getString(R.string.sport_location_permission_title),
                            getString(R.string.permission_tip_01)
                        )
                    }
                },
                *permissions
            )
        }
    }

    private fun checkBackgroundLocationPermission(isFromApp: Boolean) {
        // Background location is only requested on Q and above. Lower versions go directly to
        // goSport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !PermissionsManager.checkPermission(
                "android.permission.ACCESS_BACKGROUND_LOCATION"
            )
        ) {
            PermissionsManager.queryPermission(
                object : PermissionsManager.Callback {
                    override fun onGranted() {
                        goSport(isFromApp)
                    }

                    override fun onDenied() {
                        showPermissionTip(
                            getString(R.string.sport_location_permission_title),
                            getString(R.string.permission_tip_01)
                        )
                    }
                },
                "android.permission.ACCESS_BACKGROUND_LOCATION"
            )
        } else {
            goSport(isFromApp)
        }
    }

    /**
     * This is the denial dialog for every permission step. onSuccess opens this app's details
     * settings, and onFail does nothing, so the flow stays stopped.
     */
    private fun showPermissionTip(title: String, content: String) {
        val mDialog = CommonBottomTipDialog(
            mContext, title, content, arrayOf(
                getString(R.string.tip40),
                getString(R.string.setting_permission)
            )
        )
        mDialog.setCallBack(
            object : CommonBottomTipDialog.OnCommonBottomTipDialogCallBack {
                override fun onSuccess() {
                    AppUtils.launchAppDetailsSettings()
                }

                override fun onFail() {
                }
            })
        mDialog.show()
    }

    private fun goSport(isFromApp: Boolean) {
        val bundle = Bundle()
        bundle.putInt("type", getSportType())
        // isFromApp is passed along as "param_1". It also picks the target: true opens
        // SportActivity, false opens SportRecordActivity.
        bundle.putBoolean("param_1", isFromApp)
        if (isFromApp) {
            startActivity(
                Intent(activity, SportActivity::class.java)
                    .putExtras(bundle)
            )
        } else {
            startActivity(
                Intent(activity, SportRecordActivity::class.java)
                    .putExtras(bundle)
            )
        }
    }

    private fun showGpsTipDialog() {
        val mDialog = CommonBottomTipDialog(
            requireContext(),
            getString(R.string.tip32),
            getString(R.string.tip31),
            arrayOf(getString(R.string.tip40), getString(R.string.tip33))
        )
        mDialog.setCallBack(
            object : CommonBottomTipDialog.OnCommonBottomTipDialogCallBack {
                override fun onSuccess() {
                    // onSuccess only opens the GPS settings. The sport flow is not resumed
                    // afterwards.
                    GpsUtils.openGpsSettings()
                }

                override fun onFail() {
                }
            })
        mDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unit LiveData comes from a shared singleton, so this fragment's observers are
        // removed from it explicitly.
        GlobalLiveDataManager.getInstance().unitLivedata.removeObservers(this)
    }

    private fun showTip() {
        // The tip text is resolved on every call, because a subclass may choose it by the current
        // unit.
        mBinding.tvTotalTip.text = getString(getTipText())
    }

    override fun addObserve() {
        super.addObserve()
        // A unit change reloads the totals, so both the value and the tip are redrawn for the new
        // unit.
        GlobalLiveDataManager.getInstance().unitLivedata.observe(this) {
            mViewModel.requestTotalData(getSportType())
        }
        mViewModel.totalStatisticsLiveData.observe(this, { totalStatisticsLiveData ->
            mBinding.tvValue.text =
                NumberUtils.formatNumberToStr(
                    UnitConvertUtils.Km2Mile(totalStatisticsLiveData / 1000f),
                    2
                )
            showTip()
        })
        GlobalLiveDataManager.getInstance().motionRecordLiveData.observe(this, { type ->
            if (SportTypeHelp.getSportCategoryID(getSportType()) == SportTypeHelp.getSportCategoryID(
                    type
                )
            ) {
                mViewModel.requestTotalData(type)
            }
        })
        mViewModel.lastSportDataLiveData.observe(this, { lastSportDataLiveData ->
            lastSportDataLiveData?.let {
                // Both times are cut to the start of their day, and the current time is divided by
                // 1000 to be in seconds. The difference therefore counts calendar days, not
                // 24-hour spans.
                val sportDays = DateUtil.getTimeDifferenceDays(
                    DateUtil.getDayStartTime(lastSportDataLiveData.startTime),
                    DateUtil.getDayStartTime(System.currentTimeMillis() / 1000)
                )
                // The reminder needs a gap of at least two days. For example, a record started
                // three days ago gives sportDays 3 and shows the view.
                if (sportDays >= 2) {
                    mBinding.sportNotifyView.visibility = View.VISIBLE
                    mBinding.gapView1.visibility = View.VISIBLE
                    mBinding.sportNotifyView.setSportNotifyType()
                    mBinding.sportNotifyView.setConfirm(getString(R.string.know))
                    mBinding.sportNotifyView.setTitle(getString(R.string.sport_reminder))
                    // With sportDays 3, the content is filled with "2".
                    mBinding.sportNotifyView.setContent(getString(R.string.sport_reminder_content, (sportDays - 1).toString()))
                    mBinding.sportNotifyView.setBtnClickListener(object : NotifyView.BtnClickListener() {
                        override fun onConfirmClick() {
                            // The confirm and close buttons call different NotifyViewManager
                            // methods. refreshKeepAliveNotifyView hides the view whenever
                            // isOpenSportTip returns false.
                            NotifyViewManager.closeTodaySportTip()
                            mBinding.sportNotifyView.visibility = View.GONE
                        }

                        override fun onCloseClick() {
                            super.onCloseClick()
                            NotifyViewManager.closeSportTip()
                            mBinding.sportNotifyView.visibility = View.GONE
                        }
                    })
                } else {
                    mBinding.sportNotifyView.visibility = View.GONE
                }

            } ?: run {
                // With no last record, the reminder stays hidden.
                mBinding.sportNotifyView.visibility = View.GONE
            }
        })
        mViewModel.hasUncompletedSportLiveData.observe(this, { pair ->

            if (!pair.second.isEmpty()) {
                val sportCloseTipDialog = CommonBottomTipDialog(
                    mContext,
                    getString(R.string.tip144),
                    getString(R.string.sport_uncomplete_tip),
                    arrayOf(
                        getString(R.string.dialog_fangqi),
                        getString(R.string.string_continue)
                    )
                )
                sportCloseTipDialog.setCallBack(object :
                    CommonBottomTipDialog.OnCommonBottomTipDialogCallBack {
                    // Continue resumes only the first record. It opens SportRecordActivity with
                    // that record's type and its startTime as "timeStamp", and it skips the
                    // permission chain.
                    override fun onSuccess() {
                        val intent = Intent(context, SportRecordActivity::class.java)
                        intent.putExtra("type", pair.second[0].type);
                        intent.putExtra("timeStamp", pair.second[0].startTime);
                        mContext.startActivity(intent);
                    }

                    override fun onFail() {
                        // Giving up deletes every listed record, then starts fresh with pair.first
                        // as isFromApp.
                        HiDataManager.deleteSportData(pair.second)
                        onClickGo(pair.first)
                    }
                })
                sportCloseTipDialog.show()
            } else {
                onClickGo(pair.first)
            }
        })
    }


    private fun refreshKeepAliveNotifyView() {
        if (!NotifyViewManager.isOpenSportTip()) {
            mBinding.sportNotifyView.visibility = View.GONE
            return
        }
        // Only category 1001 can show the reminder. Other categories hide it without querying the
        // last record.
        if (SportTypeHelp.getSportCategoryID(getSportType()) == 1001) {
            mViewModel.requestLastSportData()
        } else {
            mBinding.sportNotifyView.visibility = View.GONE
        }
    }

}

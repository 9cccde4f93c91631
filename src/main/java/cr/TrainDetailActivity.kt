/*
 * Shows a training plan as a list of week entries loaded through PlanDetailViewModel. Pulling down
 * fetches the week before the first one shown, and loading more fetches the week after the last.
 * The top-bar menu shares a capture of the list via IS, opens IP for editing, sets a daily
 * reminder, or stops the plan. showView reads the refresh layout's state to decide how each reply
 * is merged, and clickToDetail routes item clicks by how far the item's day is from today.
 */
package cr

import a.TopBar
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseDialogFragment
import com.evvara.common.network.entity.course.PlanDetailBean
import com.evvara.common.network.entity.course.PlanDetailContentBean
import com.evvara.common.utils.AppPath
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.commponent.module.course.CourseBizManager
import com.evvara.feature.course.adapter.PlanDetailListAdapter
import com.evvara.feature.course.dialog.CommonMenuDialog
import com.evvara.feature.course.dialog.PlanTipDialog
import com.evvara.feature.course.fragment.TImePickerViewDialogFragment
import com.evvara.feature.course.model.PlanDetailViewModel
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityPlanDetailBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 计划详情
 *
 */
class TrainDetailActivity : BaseActivity<PlanDetailViewModel, ActivityPlanDetailBinding>() {

    private val adapter = PlanDetailListAdapter()

    /**
     * Becomes true only when the edit screen returns RESULT_OK; onBackPressed then reports
     * RESULT_OK to whoever opened this screen.
     */
    private var isEditPlan = false

    /**
     * Registered as a field initializer so that it exists before the activity starts, as the
     * activity result API requires.
     */
    private val editPlanResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                isEditPlan = true
                // This call passes no weeks argument. With no refresh or load-more running,
                // showView replaces the whole list with the reply.
                mViewModel.requestPlanDetailList()
            }
        }

    override fun initViews(savedInstanceState: Bundle?) {
        // Hidden until showView receives the first list, so the menu is only offered once data has
        // loaded.
        mBinding.mTopBar.ivMenu.visibility = View.INVISIBLE
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                onBackPressed()
            }

            override fun onClickMenu() {
                val menuList = arrayOf(
                    getString(R.string.fenxiang),
                    getString(R.string.course_tip_40),
                    getString(R.string.course_tip_96),
                    getString(R.string.course_tip_69)
                )
                val icons = intArrayOf(
                    R.drawable.ic_plan_share,
                    R.drawable.ic_plan_edit,
                    R.drawable.ic_course_bell,
                    R.drawable.ic_plan_delete
                )
                // Positions 0 to 3 follow the order of menuList and icons, so reordering either
                // array means changing the when branches too.
                CommonMenuDialog(getContext(), menuList, icons) { position ->
                    when (position) {
                        0 -> {
                            //分享
                            val bitmap = ImageUtils.getBitmapFromView(mBinding.recyclerview)
                            // A millisecond timestamp names the PNG. IS loads this path from
                            // "param_1" as its chart image.
                            val path = AppPath.getAppImageCache() + System.currentTimeMillis() + ".png"
                            com.blankj.utilcode.util.ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)
                            startActivity(Intent(this@TrainDetailActivity, IS::class.java).putExtra("param_1", path))
                            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_PLAN_DETAIL_SHARE)
                        }
                        1 -> {
                            //修改计划
                            val bundle = Bundle()
                            bundle.putBoolean("isEditPlan", true)
                            editPlanResultLauncher.launch(Intent(this@TrainDetailActivity, IP::class.java).putExtras(bundle))
                        }
                        2 -> {
                            //每日提醒
                            val list = adapter.data
                            // The reminder time comes from the first loaded item. With an empty
                            // list, this menu choice does nothing.
                            if (CollectionUtils.isNotEmpty(list)) {
                                list?.get(0)?.let {
                                    val timeDialogFragment = TImePickerViewDialogFragment(it.remindTime)
                                    timeDialogFragment.setListener(object : BaseDialogFragment.OnDialogListener() {
                                        override fun onConfirmClickListener(data: Any?) {
                                            // The reply arrives in updateRemindTimeData, whose
                                            // observer shows a toast and posts
                                            // courseUpdateLiveData, which in turn reloads this
                                            // screen.
                                            mViewModel.updateRemindTime(data.toString())
                                        }
                                    })
                                    timeDialogFragment.show(supportFragmentManager, "timePickerDialog")
                                }
                            }
                        }
                        3 -> {
                            //停止计划
                            PlanTipDialog(this@TrainDetailActivity, getString(R.string.course_tip_70), getString(R.string.tip40), getString(R.string.qinyou_queding), object : PlanTipDialog.OnPlanTipCallBack {
                                override fun onSure() {
                                    mViewModel.deletePlanDetail()
                                    PageEventManager.get().onEventMessage(PageEventConstants.EVENT_PLAN_DETAIL_STOP)
                                }
                            }).show()
                        }
                    }
                }.showMenuDialog()
            }
        })

        mBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //向上拉刷新
                val data = adapter.data
                // With nothing loaded there is no week to step back from, so the spinner is
                // stopped without a request.
                if (data.isEmpty()) {
                    mBinding.smartRefreshLayout.finishRefresh()
                    return
                }
                // Asks for the week before the first one shown. If the first item has weekNum 3,
                // this requests [2], and showView puts the reply in front.
                val weeks = mutableListOf(data[0].weekNum - 1)
                mViewModel.requestPlanDetailList(weeks)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //向下加载
                val data = adapter.data
                if (data != null && !data.isEmpty()) {
                    // Asks for the week after the last one shown. A last weekNum of 5 requests
                    // [6], which showView appends.
                    val weeks = mutableListOf(data[data.size - 1].weekNum + 1)
                    mViewModel.requestPlanDetailList(weeks)
                } else {
                    mBinding.smartRefreshLayout.finishLoadMore()
                }
            }
        })
        mBinding.recyclerview.adapter = adapter

        adapter.setOnItemClickListener(object : PlanDetailListAdapter.OnItemClickListener {
            override fun onItemClick(bean: PlanDetailContentBean) {
                clickToDetail(bean)
            }
        })
    }

    override fun initData() {
        mViewModel.requestPlanDetailList()
    }

    override fun onBackPressed() {
        // Without an edit no result is set here, so the caller gets RESULT_CANCELED unless
        // deleteResult already set one.
        if (isEditPlan) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun addObserve() {
        mViewModel.planDetailBeanData.observe(this) { list ->
            showView(list)
        }

        mViewModel.deleteResult.observe(this) { success ->
            setResult(Activity.RESULT_OK)
            // RESULT_OK is set even when the delete fails. Only a success closes the screen and
            // sends status 1 to CourseBizManager.
            if (success) {
                finish()
                CourseBizManager.getInstance().sendTrainPlanStatus(1)
            }
        }

        // Any course update reruns the full list request, including the update this screen posts
        // after changing the reminder.
        GlobalLiveDataManager.getInstance().courseUpdateLiveData.observe(this) { initData() }

        mViewModel.updateRemindTimeData.observe(this) {
            ToastUtils.showShort(R.string.tip8)
            GlobalLiveDataManager.getInstance().courseUpdateLiveData.postValue(true)
        }
    }

    override fun onDestroy() {
        GlobalLiveDataManager.getInstance().courseUpdateLiveData.removeObservers(this)
        super.onDestroy()
    }

    private fun showView(list: List<PlanDetailBean>) {
        mBinding.mTopBar.ivMenu.visibility = View.VISIBLE
        // The refresh layout's state tells which request the list answers. A pull-down reply holds
        // the earlier week and goes in front, and a load-more reply goes at the end. Anything
        // else, such as the first load or a reload, replaces the list.
        if (mBinding.smartRefreshLayout.isRefreshing) {
            adapter.addData(0, list)
            mBinding.smartRefreshLayout.finishRefresh()
            return
        }

        if (mBinding.smartRefreshLayout.isLoading) {
            // An empty load-more reply marks the end, so the footer stops offering further
            // loading.
            if (list.isNullOrEmpty()) {
                mBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                adapter.addData(list)
                mBinding.smartRefreshLayout.finishLoadMore()
            }
            return
        }

        adapter.setNewInstance(list)
    }

    /**
     * 根据日期与状态决定跳转或提示
     */
    private fun clickToDetail(bean: PlanDetailContentBean) {
        // The item's day and the current time are both read with the same day-only pattern, so i
        // is a whole day count: yesterday gives -1, today 0, tomorrow 1.
        val i = TimeUtils.getTimeSpanByNow(bean.day, TimeUtils.getSafeDateFormat("yyyy-MM-dd"), TimeConstants.DAY).toInt()
        // For exercise types 1 and 2, only today's item with status 0 acts: it posts 1 to
        // sportIndexLiveData and closes this screen. Other days or statuses only show a toast, and
        // these types never reach the checks below.
        if (bean.exerciseType == 1 || bean.exerciseType == 2) {
            if (i == 0) {//今天
                if (bean.status == 0) {
                    GlobalLiveDataManager.getInstance().sportIndexLiveData.postValue(1)
                    finish()
                } else {
                    ToastUtils.showShort(R.string.course_tip_85)
                }
            } else if (i < 0) {
                ToastUtils.showShort(R.string.course_tip_36)
            } else {
                ToastUtils.showShort(R.string.course_tip_37)
            }
            return
        }

        // Types -1 and 2 ignore the click entirely.
        if (bean.type == -1 || bean.type == 2) {
            return
        }

        // i 负数为日期在今天之前 i 正在为日期在今天之后
        if (i <= 0) {
            // Today's item with status 1 only shows a toast. Any other item from today or earlier
            // opens IL with the course id, its status and the day offset i.
            if (i == 0 && bean.status == 1) {
                ToastUtils.showShort(R.string.course_tip_85)
            } else {
                startActivity(
                    Intent(this, IL::class.java)
                        .putExtra("id", bean.courseId)
                        .putExtra("param_1", bean.status)
                        .putExtra("param_2", i)
                )
            }
        } else {
            ToastUtils.showShort(R.string.course_tip_37)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so each visible stretch of this screen is reported as
        // one page view.
        PageEventManager.get().onPageStart(PageEventConstants.PAGE_PLAN_DETAIL)
    }

    override fun onPause() {
        super.onPause()
        PageEventManager.get().onPageEnd(PageEventConstants.PAGE_PLAN_DETAIL)
    }
}

/*
 * Screen that either creates a training plan or edits an existing one, depending on the isEditPlan
 * intent extra. initData asks TrainPlanViewModel for the existing plan or for the calendar, run
 * and exercise lists. addObserve feeds each LiveData list into its own TrainPlanAdapter. The click
 * listeners change the type of the shared beans in place (2 counts as selected, 3 as not) and then
 * redraw that row. The add button sends the mode and the reminder time text to the view model, and
 * a true addResult or editResult leads to callBack, which opens IQ.
 */
package cr

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseDialogFragment
import com.evvara.common.network.entity.course.TrainPlanCalendarBean
import com.evvara.commponent.module.bi.PageEventConstants
import com.evvara.commponent.module.bi.PageEventManager
import com.evvara.feature.course.adapter.TrainPlanAdapter
import com.evvara.feature.course.fragment.TImePickerViewDialogFragment
import com.evvara.feature.course.model.TrainPlanViewModel
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityTrainplanBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.LazyThreadSafetyMode

/**
 * 训练计划
 */
class IP : BaseActivity<TrainPlanViewModel, ActivityTrainplanBinding>() {

    /**
     * 是否编辑训练计划，false:制定训练计划。true:编辑训练计划
     */
    private val isEditPlan: Boolean by lazy {
        // Read once, on first access; a missing extra means create mode.
        intent.getBooleanExtra("isEditPlan", false)
    }

    /**
     * 计划日期列表Adapter
     */
    private val mCalendarAdapter: TrainPlanAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TrainPlanAdapter(7, 3)
    }

    /**
     * 跑步计划列表Adapter
     */
    private val mPlanRunAdapter: TrainPlanAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TrainPlanAdapter(5, 2)
    }

    /**
     * 运动计划列表Adapter
     */
    private val mExerciseAdapter: TrainPlanAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TrainPlanAdapter(5, 2)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Edit mode hides the reminder row and the date calendar, so only the run and exercise
        // choices can change there; the title and the button text also switch with the mode.
        mBinding.mTopBar.setTitle(getString(if (isEditPlan) R.string.course_tip_40 else R.string.course_tip_41))
        mBinding.clRemind.visibility = if (isEditPlan) View.GONE else View.VISIBLE
        mBinding.addPlanTv.text = getString(if (isEditPlan) R.string.course_tip_42 else R.string.course_tip_43)
        mBinding.planCalendarLayout.visibility = if (isEditPlan) View.GONE else View.VISIBLE

        mBinding.planCalendarRecyclerView.adapter = mCalendarAdapter
        // The header starts on the current time with the today suffix added; the calendar click
        // handler rebuilds it the same way for the picked day.
        val sdf = SimpleDateFormat(getString(R.string.course_tip_102), Locale.ENGLISH)
        mBinding.weekTitle1.text = String.format(
            getString(R.string.course_tip_68),
            sdf.format(System.currentTimeMillis()) + (getString(R.string.course_today))
        )

        mBinding.planRunRecyclerView.adapter = mPlanRunAdapter
        mBinding.planExerciseRecyclerView.adapter = mExerciseAdapter
        //施加单次防抖
        ClickUtils.applySingleDebouncing(mBinding.addPlanTv) {
            // The result of this request comes back through addResult or editResult, which are
            // observed in addObserve.
            mViewModel.addTrainPlan(
                isEditPlan, mBinding.tvRemindTime.text.toString()
            )
            // The analytics event is logged on each accepted tap, before the request's result is
            // known.
            PageEventManager.get().onEventMessage(PageEventConstants.EVENT_SPORT_FORMULATE_PLAN)
        }
        mBinding.mTopBar.setCallBack {
            finish()
        }
        // Single-choice calendar: items of type 0 or 1 ignore taps. Otherwise the tapped item goes
        // from 3 to 2, every other item at 2 goes back to 3, and each changed row is redrawn.
        // Tapping the item that is already at 2 changes nothing.
        mCalendarAdapter.setOnItemClickListener { _, _, position ->
            val bean = mViewModel.calendarListData.value?.get(position)
            if (bean?.type != 0 && bean?.type != 1) {
                for (i in 0 until mViewModel.calendarListData.value!!.size) {
                    val b = mViewModel.calendarListData.value?.get(i)
                    b?.let {
                        if (i == position) {
                            if (it.type == 3) {
                                it.type = 2
                                // The header shows the picked date and adds the today suffix only
                                // if that timestamp falls on today.
                                mBinding.weekTitle1.text = String.format(
                                    getString(R.string.course_tip_68),
                                    SimpleDateFormat(
                                        getString(R.string.course_tip_102),
                                        Locale.ENGLISH
                                    ).format(it.timeStamp) +
                                            (if (TimeUtils.isToday(it.timeStamp)) getString(R.string.course_today) else "")
                                )
                                mCalendarAdapter.setData(position, it)
                            }
                        } else {
                            if (it.type == 2) {
                                it.type = 3
                                mCalendarAdapter.setData(i, it)
                            }
                        }
                    }
                }
            }
        }
        // Run choices keep one or two items selected. The handler first counts the type-2 items,
        // refuses with a toast to deselect the last selected one, and also refuses a third
        // selection. Example: with two selected, tapping a third shows a toast and nothing
        // changes, while tapping one of the two turns it to 3.
        mPlanRunAdapter.setOnItemClickListener { _, _, position ->
            var selectedCount = 0
            for (i in 0 until mViewModel.runListData.value!!.size) {
                val b = mViewModel.runListData.value?.get(i)
                if (b != null && b.type == 2) {
                    selectedCount++
                }
            }
            val bean: TrainPlanCalendarBean? = mViewModel.runListData.value?.get(position)
            when {
                // 选中
                bean?.type == 2 -> {
                    if (selectedCount <= 1) {
                        ToastUtils.showShort(R.string.course_tip_50)
                        return@setOnItemClickListener
                    }
                    bean.type = 3
                }

                // Reached only for an item not at 2, so this blocks a new selection once two are
                // chosen.
                bean != null && selectedCount >= 2 -> {
                    ToastUtils.showShort(R.string.course_tip_67)
                    return@setOnItemClickListener
                }

                else -> {
                    bean?.type = 2
                }
            }
            bean?.let {
                // Only the changed row is redrawn; the bean in the LiveData list was already
                // updated in place.
                mPlanRunAdapter.setData(position, it)
            }
        }
        // Same rule as the run list, but the cap is three: with three selected, a tap on a fourth
        // is refused, and the last selected item cannot be cleared.
        mExerciseAdapter.setOnItemClickListener { _, _, position ->
            var selectedCount = 0
            for (i in 0 until mViewModel.exerciseListData.value!!.size) {
                val b = mViewModel.exerciseListData.value?.get(i)
                if (b != null && b.type == 2) {
                    selectedCount++
                }
            }
            val bean = mViewModel.exerciseListData.value?.get(position)
            when {
                // 选中
                bean?.type == 2 -> {
                    if (selectedCount <= 1) {
                        ToastUtils.showShort(R.string.course_tip_50)
                        return@setOnItemClickListener
                    }
                    bean.type = 3
                }

                bean != null && selectedCount >= 3 -> {
                    ToastUtils.showShort(R.string.course_tip_51)
                    return@setOnItemClickListener
                }

                else -> {
                    bean?.type = 2
                }
            }
            bean?.let {
                mExerciseAdapter.setData(position, it)
            }
        }
        mBinding.clRemind.setOnClickListener {
            showTimePickDialog()
        }
        // Default reminder time shown until the user picks one; this text is what the add button
        // sends.
        showTimeView("18:00")
    }

    private fun showTimePickDialog() {
        // The picker opens on the time currently shown, and on confirm the label is replaced with
        // whatever the dialog returns.
        val dialogFragment = TImePickerViewDialogFragment(mBinding.tvRemindTime.text.toString())
        dialogFragment.setListener(object : BaseDialogFragment.OnDialogListener() {
            override fun onConfirmClickListener(data: Any?) {
                showTimeView(data)
            }
        })
        dialogFragment.show(supportFragmentManager, "dialog")
    }

    private fun showTimeView(data: Any?) {
        mBinding.tvRemindTime.text = data.toString()
    }

    override fun initData() {
        // Edit mode fetches the saved plan instead of the three blank lists; either way the data
        // arrives through the LiveData observed in addObserve.
        if (isEditPlan) {
            mViewModel.requestTrainPlanInfo(this)
        } else {
            mViewModel.getCalendarList(this)
            mViewModel.getRunListData(this)
            mViewModel.getExerciseListData(this)
        }
    }

    override fun addObserve() {
        // Each adapter's data is replaced whenever its LiveData changes, so the adapters show the
        // same bean objects that the click handlers modify.
        mViewModel.calendarListData.observe(this) {
            mCalendarAdapter.setList(it)
        }
        mViewModel.runListData.observe(this) {
            mPlanRunAdapter.setList(it)
        }
        mViewModel.exerciseListData.observe(this) {
            mExerciseAdapter.setList(it)
        }
        mViewModel.editResult.observe(this) {
            if(it){
                callBack()
            }
        }
        mViewModel.addResult.observe(this) {
            if(it){
                callBack()
            }
        }
    }

    /**
     * Shared ending for add and edit: returns RESULT_OK to the caller, stores isEdit as true
     * through SPUtils, opens the IQ progress screen and closes this one.
     */
    private fun callBack() {
        setResult(RESULT_OK)
        SPUtils.getInstance().put("isEdit", true)
        startActivity(Intent(this, IQ::class.java))
        finish()
    }
}

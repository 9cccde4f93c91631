package cr

import com.evvara.common.base.BaseActivity
import com.evvara.feature.course.adapter.CourseTrainAdapter
import com.evvara.feature.course.model.CourseCommentListViewModel
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityCourseDayBinding

/** A plan day's course: its name, kcal, minutes and level, and the list of its actions. Extras: id, param_1 status (1 done). */
class IL : BaseActivity<CourseCommentListViewModel, ActivityCourseDayBinding>() {
    private val mAdapter = CourseTrainAdapter()

    override fun initViews() {
        mBinding.mTopBar.setCallBack { finish() }
        mBinding.recyclerview.adapter = mAdapter
        if (intent.getIntExtra("param_1", 0) == 1) mBinding.tvDone.visibility = android.view.View.VISIBLE
    }

    override fun loadData() = mViewModel.getCourseDetails(intent.getIntExtra("id", 0))

    override fun addObserve() {
        mViewModel.courseDetailsData.observe(this) {
            mBinding.mTopBar.setTitle(it.name)
            mBinding.tvKcal.text = getString(R.string.course_tip_26, it.kcal, it.min, it.grade)
            mAdapter.setList(it.courseActionVoList)
        }
    }
}

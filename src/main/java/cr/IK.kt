package cr

import android.os.Bundle
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.feature.course.fragment.CourseListFragment
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityCourseListBinding

/** Course list of a home page id (String extra "type", "34".."38"), which is the list type. */
class IK : BaseActivity<BaseViewModel, ActivityCourseListBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.mTopBar.setCallBack { finish() }
        if (savedInstanceState == null) {
            val type = intent.getStringExtra("type")?.toIntOrNull() ?: 0
            val fragment = CourseListFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
            supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commitNow()
        }
    }
}

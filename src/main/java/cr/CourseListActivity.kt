/*
 * Shows the course list fragment for a type taken from the String extra "type". The fragment is
 * added only on first creation.
 */
package cr

import android.os.Bundle
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.feature.course.fragment.CourseListFragment
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityCourseListBinding

/** Route /coursePage/list and page ids "34".."38": the course list of the String extra "type" (default 0). */
class CourseListActivity : BaseActivity<BaseViewModel, ActivityCourseListBinding>() {
    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.mTopBar.setCallBack { finish() }
        // After a recreation, the fragment manager restores the fragment, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            // "36" gives type 36; a missing or non-numeric extra such as "abc" gives 0.
            val fragment = CourseListFragment().apply { arguments = Bundle().apply { putInt("type", intent.getStringExtra("type")?.toIntOrNull() ?: 0) } }
            supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commitNow()
        }
    }
}

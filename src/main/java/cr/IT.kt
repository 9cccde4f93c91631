/*
 * Plays a course's videos one after another as a workout, then saves it and shows a share card.
 * Loading the details for "id" resets the action list and index, then calls next(). Each finished
 * video calls next() again. When the index passes the last action, finishTraining saves the
 * workout and swaps the player for a share fragment. The player pauses, resumes and is released
 * with the activity lifecycle.
 */
package cr

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.TrainEntityBean
import com.evvara.common.network.entity.course.CourseDetailBean
import com.evvara.common.network.entity.course.CourseSportShareBean
import com.evvara.feature.course.fragment.CSportShareVideoFragment
import com.evvara.feature.course.model.CourseCommentListViewModel
import com.evvara.feature.course.model.CourseSportShareViewModel
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityCourseTrainBinding
import cp.CourseVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/** Course training (extra "id"): plays the actions' videos in order, then saves the workout and shows the result card to share. */
class IT : BaseActivity<CourseCommentListViewModel, ActivityCourseTrainBinding>() {
    private var course: CourseDetailBean? = null
    private var actions = listOf<CourseDetailBean.CourseActionVoBean>()
    /**
     * Starts at -1 so the first next() moves it to 0.
     */
    private var index = -1
    /**
     * Set in seconds when the activity is created, so the saved duration includes the time spent
     * loading details.
     */
    private val startTime = System.currentTimeMillis() / 1000

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.mTopBar.setCallBack { finish() }
        mBinding.videoView.setVideoController(CourseVideoController(this))
        mBinding.videoView.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                // Playback completion is the only thing that advances to the next action.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) next()
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        })
        // The fragment in fl_share exists only after finishTraining's success callback has
        // committed it.
        mBinding.btnShare.setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.fl_share) as CSportShareVideoFragment<*, *>).share()
        }
    }

    override fun loadData() = mViewModel.getCourseDetails(intent.getIntExtra("id", 0))

    override fun addObserve() {
        mViewModel.courseDetailsData.observe(this) {
            course = it
            // Actions without a video are dropped, so the step count shows playable actions only.
            // If none remain, next() ends the training at once.
            actions = it.courseActionVoList.orEmpty().filter { a -> !a.videoUrl.isNullOrEmpty() }
            // Resetting here makes a new details value restart from the first action.
            index = -1
            next()
        }
    }

    override fun onPause() {
        super.onPause()
        mBinding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mBinding.videoView.resume()
    }

    override fun onDestroy() {
        mBinding.videoView.release()
        super.onDestroy()
    }

    /** Plays the next action, or ends the training after the last one. */
    private fun next() {
        // For example, with 3 actions, indexes 0, 1 and 2 play, and the fourth call reaches 3 and
        // ends the training.
        if (++index >= actions.size) return finishTraining()
        val action = actions[index]
        mBinding.tvAction.text = getString(R.string.course_train_step, index + 1, actions.size, action.name)
        // The previous video is released before the new URL is set.
        mBinding.videoView.release()
        mBinding.videoView.setUrl(action.videoUrl)
        mBinding.videoView.start()
    }

    private fun finishTraining() {
        // Without loaded details nothing is saved.
        val c = course ?: return
        // For example, a start at 1000 s and now at 1600 s gives 600 s.
        val duration = System.currentTimeMillis() / 1000 - startTime
        val body = TrainEntityBean.SaveSportMovementBean(c.id, startTime, duration, c.kcal.toDouble())
        // The workout is saved under COURSE_MOVEMENT with the course's kcal. The card appears only
        // on success, and toast is set to true.
        mViewModel.launchOnlyResult({ RetrofitManager.instance.apiWake().saveMovementData(COURSE_MOVEMENT, System.currentTimeMillis(), body) }, {
            val bean = CourseSportShareBean("${getString(R.string.course_train_done)},${c.name}", 0, duration.toInt(), c.kcal.toDouble(),
                null, actions.lastOrNull()?.videoUrl, c.interiorImg, startTime, getString(R.string.course_train_slogan))
            mBinding.videoView.visibility = View.GONE
            mBinding.btnShare.visibility = View.VISIBLE
            val card = CSportShareVideoFragment<CourseSportShareViewModel, ActivityCourseTrainBinding>().apply { arguments = Bundle().apply { putSerializable("bean", bean) } }
            // commitNow attaches the card at once, before downloadUrl is called.
            supportFragmentManager.beginTransaction().replace(R.id.fl_share, card).commitNow()
            ViewModelProvider(this)[CourseSportShareViewModel::class.java].downloadUrl()
        }, toast = true)
    }

    companion object {
        /** The movementType course workouts are saved under. */
        const val COURSE_MOVEMENT = 100
    }
}

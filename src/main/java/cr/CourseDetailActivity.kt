/*
 * Shows one course's details and a paged comment list, and lets the user praise the course, like
 * comments, post a comment and open a share screen. initViews wires the click, text, load-more and
 * keyboard listeners, initData requests the details and the current comment page, and addObserve
 * turns each LiveData result from CourseCommentListViewModel into view updates. Like and praise
 * replies only flip local state, so the tapped row and the current praise state are captured
 * before each request is sent. A successful praise, or RESULT_OK from the share screen, sets this
 * screen's own result to RESULT_OK.
 */
package cr

import a.SimpleTextWatcher
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.course.CourseDetailBean
import com.evvara.commonui.utils.ImageUtil
import com.evvara.feature.course.adapter.CourseCommentAdapter
import com.evvara.feature.course.model.CourseCommentListViewModel
import com.hh.hre.she.R
import com.hh.hre.she.databinding.ActivityCourseCommentBinding
import java.io.Serializable

class CourseDetailActivity : BaseActivity<CourseCommentListViewModel, ActivityCourseCommentBinding>() {

    /**
     * Read once on first use; a missing "id" extra yields 0, which is then sent in every request.
     */
    private val courseId by lazy { intent.getIntExtra("id", 0) }
    private val mAdapter = CourseCommentAdapter()
    /**
     * Row of the latest like tap. The likeData observer updates whichever row this holds when the
     * reply arrives, and -1 means no tap yet.
     */
    private var clickPos = -1
    /**
     * Comment page to request. It starts at 1 and only grows, so loaded pages are appended, never
     * replaced.
     */
    private var pageNum = 1

    /**
     * Registered as a field so the launcher exists before the activity starts. On RESULT_OK it
     * reloads the details and passes RESULT_OK on to this screen's caller.
     */
    private val shareActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            mViewModel.getCourseDetails(courseId)
            setResult(Activity.RESULT_OK)
        }

    }
    override fun onDestroy() {
        // Removes the keyboard listener registered for this window in initViews.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        super.onDestroy()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        mBinding.tvShare.setOnClickListener {
            share()
        }
        mBinding.tvPraise.setOnClickListener {
            // Requests the opposite of the shown praise state; the view itself changes only when
            // praiseResult arrives.
            mViewModel.praise(courseId, !mBinding.tvPraise.isPriseOn)
        }
        mBinding.btnPush.setOnClickListener {
            sendComment()
        }
        mBinding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Keeps the send button enabled only while the box holds text, so clearing the box
                // after a sent comment disables it again.
                mBinding.btnPush.isEnabled = !TextUtils.isEmpty(mBinding.editText.text.toString())
            }

        })
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            clickPos = position
            val bean = mAdapter.getItem(position)
            // Sends the opposite of the row's like state: isLike 1 asks to unlike and any other
            // value asks to like. A null id throws here.
            mViewModel.like(bean.id!!, bean.isLike != 1)
        }
        mBinding.recyclerview.adapter = mAdapter
        mBinding.smartRefreshLayout.setOnLoadMoreListener {
            pageNum++
            initData()
            // Ends the load-more state after 60000 ms as a fallback; the comment observer normally
            // ends it sooner.
            mBinding.smartRefreshLayout.finishLoadMore(60000)
        }

        // 监听键盘弹起与关闭，并对View进行适配处理
        KeyboardUtils.registerSoftInputChangedListener(window) { height -> //键盘弹起
            if (height > 0) {
                // Scrolls the root up by the keyboard height plus 100 px, so a height of 800
                // scrolls to 900, keeping the input visible.
                mBinding.root.scrollTo(0, height + 100)
            } else { // 键盘关闭的操作
                mBinding.root.scrollTo(0, 0)
            }
        }

    }

    override fun initData() {
        mViewModel.getCourseDetails(courseId)
        mViewModel.getCommonList(courseId, pageNum)
    }

    override fun addObserve() {
        mViewModel.courseDetailsData.observe(this) {
            showViewData(it)
        }

        mViewModel.courseCommonLiveData.observe(this) {
            // A null or empty page ends paging for good. Otherwise its rows are appended after the
            // earlier pages.
            if (it.records.isNullOrEmpty()) {
                mBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mAdapter.addData(it.records!!)
                mBinding.smartRefreshLayout.finishLoadMore()
            }
        }
        mViewModel.sendCommentData.observe(this) {
            ToastUtils.showShort(R.string.course_tip_29)
            mBinding.editText.setText("")
            KeyboardUtils.hideSoftInput(this)
        }
        mViewModel.likeData.observe(this) {
            val bean = mAdapter.getItem(clickPos)
            // Flips the row locally instead of reloading: isLike 0 with likeNum 5 becomes isLike 1
            // with likeNum 6, and the reverse.
            bean.isLike = if (bean.isLike == 1) 0 else 1
            bean.likeNum = if (bean.isLike == 1) bean.likeNum + 1 else bean.likeNum - 1
            mAdapter.notifyItemChanged(clickPos)
        }

        mViewModel.praiseResult.observe(this) {
            mBinding.tvPraise.priseChange()
            setResult(Activity.RESULT_OK)
        }

        
    }


    private fun showViewData(bean: CourseDetailBean) {
        mBinding.tvCommentTopTitle.text = bean.name
        mBinding.tvFinishCount.text = String.format(getString(R.string.course_tip_44), bean.formatNum())
        // Each stat line is styled on its first characters, as many as the value has, so the value
        // must come first in the formatted text.
        val ss1 = String.format(getString(R.string.courseTrainKacl), bean.kcal.toString())
        val ssb1 = setSpannableStyle(value = ss1, endValue = bean.kcal.toString())
        val ss2 =  String.format(getString(R.string.courseTrainMin), bean.min.toString())
        val ssb2 = setSpannableStyle(value = ss2, endValue = bean.min.toString())
        val ss3 =  String.format(getString(R.string.courseTrainGrade), "L${bean.grade}")
        val ssb3 = setSpannableStyle(value = ss3, endValue = "L${bean.grade}")

        mBinding.tvKacl.text = ssb1
        mBinding.tvMin.text = ssb2
        mBinding.tvGrade.text = ssb3

        mBinding.tvPraise.initData(bean.isLike == 1, bean.likeNum)
        mBinding.tvComment.text = bean.commentNum.toString()
        mBinding.tvShare.text = bean.shareNum.toString()
        // Loads the cover image with the screen width and 256f, and sets it as the header
        // background once the bitmap is ready.
        ImageUtil.loadBitmap(bean.interiorImg, ScreenUtils.getScreenWidth(), 256f) {
            mBinding.topBg.background = ImageUtils.bitmap2Drawable(it)
        }
    }

    // 设置文本样式
    private fun setSpannableStyle(value: String?, endValue: String?): SpannableStringBuilder? {
        // Both spans cover characters 0 until endValue.length. With value "120 kcal" and endValue
        // "120", only "120" gets 18 dp and the color -0x1, which is opaque white in ARGB. A null
        // endValue throws.
        val ssb = SpannableStringBuilder(value)
        //设置文字大小
        ssb.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(18f)), 0, endValue!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        //设置前景色
        ssb.setSpan(ForegroundColorSpan(-0x1), 0, endValue.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }


    private fun share() {
        // Does nothing until course details have loaded.
        val bean = mViewModel.courseDetailsData.value ?: return
        // The bean is passed as Serializable, and the share screen's result returns through
        // shareActivityResultLauncher.
        shareActivityResultLauncher.launch(Intent(this, IO::class.java).putExtra("id", courseId).putExtra("bean", bean as Serializable))
    }

    private fun sendComment() {
        // Sends the raw text; the send button is only enabled while this text is non-empty.
        mViewModel.sendComment(courseId, mBinding.editText.text.toString())
    }
}

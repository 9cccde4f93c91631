/*
 * Shows a shareable summary card for a breathing session, then shares a PNG snapshot of that card.
 * The session values come from intent extras and the name and avatar from the stored user.
 * initViews fills the card: it picks the next cover image from the supplied list, stores that
 * choice in shared preferences, and writes each number in a large font followed by a small unit
 * label. The top bar's menu button calls share, which renders the root layout to a bitmap, saves
 * it to the app image cache and passes the file path to the share helper.
 */
package bv

import a.TopBar
import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.AppPath
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.utils.ImageUtil
import com.evvara.feature.health.fatigue.viewModel.BreathTrainMainViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityBreathTrainShareBinding

/**
 *呼吸调节分享
 */
class FD : BaseActivity<BreathTrainMainViewModel, ActivityBreathTrainShareBinding>() {

    private val title: String? by lazy { intent.getStringExtra("param_1") }
    /**
     * Extras are read on first use; a missing int extra reads as 0.
     */
    private val duration: Int by lazy { intent.getIntExtra("param_2", 0) }
    private val frequency: Int by lazy { intent.getIntExtra("param_3", 0) }
    private val totalDuration: Int by lazy { intent.getIntExtra("param_4", 0) }
    private val coverUrls: ArrayList<String> by lazy { intent.getSerializableExtra("param_5") as ArrayList<String> }

    override fun initViews() {
        mBinding.titleBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                share()
            }
        })
        //封面
        val coverUrl = SPStaticUtils.getString("breath_share_cover_url")
        // The URL after the saved one is loaded and saved, wrapping to the start of the list.
        // Example: saved "b", list [a, b, c] gives cover c. The next open shows a, then b.
        if (coverUrls.isNotEmpty()) {
            // When the saved URL is not in the list, indexOf gives -1, so the index becomes 0 and
            // the first cover is used.
            val url = coverUrls[(coverUrls.indexOf(coverUrl) + 1) % coverUrls.size]
            ImageUtil.load(mBinding.ivCover, url)
            SPStaticUtils.put("breath_share_cover_url", url)
        }

        val user = UserDao.getUser()
        if (null != user) {
            mBinding.tvName.text = user.nickname
            ImageUtil.loadImageWithCircleCrop(mBinding.ivHead, user.avatar)
        }
        mBinding.tvTitle.text = title
        // The date is the current device date at the time the screen opens, not a value passed in.
        mBinding.tvDate.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM/dd"))
        SpanUtils.with(mBinding.tvBoutLeft)
            .append(duration.toString()).setFontSize(26, true)
            .append(getString(R.string.min)).setFontSize(12, true)
            .create()
        SpanUtils.with(mBinding.tvBout)
            .append(frequency.toString()).setFontSize(26, true)
            .append(getString(R.string.ke_21_8_18_2)).setFontSize(12, true)
            .create()

        // Integer division drops the remainder, so a total of 150 shows as 2 min.
        SpanUtils.with(mBinding.tvBoutRight)
            .append((totalDuration / 60).toString()).setFontSize(26, true)
            .append(getString(R.string.min)).setFontSize(12, true)
            .create()
    }

    private fun share(){
        // The snapshot holds whatever the layout shows at the moment of the click, so a cover
        // image that has not finished loading is left out.
        val bitmap = ImageUtils.view2Bitmap(mBinding.clRoot)
        // The millisecond timestamp gives each share its own file instead of overwriting an
        // earlier one.
        val filePath = AppPath.getAppImageCache() + System.currentTimeMillis() + "_breath_share.png"
        ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG)
        ShareUtils.shareImage(context, filePath)
    }


}

/*
 * Shows a privacy and permission notice in two stages inside one activity and reports the user's
 * choice as an activity result. initData fills four section texts, each a bold-sized title
 * followed by its description. initViews builds the agreement tip, whose two agreement names open
 * web pages when tapped. It also wires the buttons. Confirming swaps the privacy scroll view for
 * the permission scroll view and leaves only the acknowledge button, which finishes with
 * RESULT_OK. Cancelling finishes with RESULT_CANCELED.
 */
package g

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.utils.StringUtils
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.h5.H5Config
import com.evvara.commponent.module.h5.H5Service
import com.hh.hts.R
import com.hh.hts.databinding.ActivityPrivacyPermissionBinding

/**
 * 权限描述的页面
 */
class CJ : BaseActivity<BaseViewModel, ActivityPrivacyPermissionBinding>() {


    override fun initData() {
        super.initData()
        // Each section is built from a title string and a description string taken from resources;
        // only the title part gets styled.
        mBinding.personContent.text =
            setSpannableStyle(getString(R.string.privacy_info_title), getString(R.string.privacy_info_desc))
        mBinding.sportContent.text =
            setSpannableStyle(getString(R.string.privacy_sport_title), getString(R.string.privacy_sport_desc))
        mBinding.healthContent.text =
            setSpannableStyle(getString(R.string.privacy_health_title), getString(R.string.privacy_health_desc))
        mBinding.conventionalContent.text =
            setSpannableStyle(getString(R.string.privacy_common_title), getString(R.string.privacy_common_desc))
    }

    override fun initViews() {
        super.initViews()
        setTipText()
        // Hiding both confirm and cancel leaves the acknowledge button as the only way forward, so
        // RESULT_OK is only reachable after the permission stage has been shown.
        mBinding.ture.setOnClickListener {
            mBinding.ture.visibility = View.GONE
            mBinding.cancel.visibility = View.GONE
            mBinding.tvKnow.visibility = View.VISIBLE
            mBinding.privacyScrollview.visibility = View.GONE
            mBinding.permissionScrollview.visibility = View.VISIBLE
        }
        mBinding.cancel.setOnClickListener {
            // Any caller reading the result gets RESULT_CANCELED here rather than the default from
            // a back press.
            setResult(RESULT_CANCELED)
            finish()
        }
        mBinding.tvKnow.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * 设置标题的样式
     */
    private fun setSpannableStyle(value: String, endValue: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        // The Kotlin vararg append joins both strings back to back, so the title always occupies
        // indexes 0 until value.length; for a 4-character title, the span below covers 0 to 4.
        ssb.append(value, endValue)
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_333333))
        // Null family, style 0 and a 14dp size converted to pixels restyle only the size and color
        // of the title; the null link color leaves link coloring untouched.
        val textAppearanceSpan = TextAppearanceSpan(null, 0, SizeUtils.dp2px(14F), colorStateList, null)
        // INCLUSIVE_EXCLUSIVE extends the style to text inserted at the title's start but not to
        // text inserted at its end.
        ssb.setSpan(textAppearanceSpan, 0, value.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ssb
    }

    private fun setTipText() {
        val builder = SpannableStringBuilder()
        val userAgreement = StringUtils.getString(R.string.user_agreement)
        val privacyAgreement = StringUtils.getString(R.string.privacy_agreement)
        // The template receives the user agreement name, a joining string and the privacy
        // agreement name; the names are located again by text search below.
        val csl = getString(
            R.string.priavte_tip_content,
            StringUtils.getString(R.string.user_agreement),
            StringUtils.getString(R.string.tip70),
            StringUtils.getString(R.string.privacy_agreement)
        )
        builder.append(csl)
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ServiceManager.getH5Service().open(context, H5Config.Builder()
                        .setTitle(StringUtils.getString(R.string.protocol_yonghuxieyi))
                        .setUrl("https://agreement.example/UserAgreement.html")
                        .build())
                }
                // Underlines are removed; the blue color comes from the ForegroundColorSpan added
                // over the same range.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            csl.indexOf(userAgreement),
            csl.indexOf(userAgreement) + userAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ServiceManager.getH5Service().open(context, H5Config.Builder()
                        .setTitle(StringUtils.getString(R.string.protocol_yinsizhengce))
                        .setUrl("https://agreement.example/PrivacyAgreement.html")
                        .build())
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            csl.indexOf(privacyAgreement),
            csl.indexOf(privacyAgreement) + privacyAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The color spans reuse the exact ranges of the clickable spans, so colored text and
        // tappable text coincide.
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#1357FE")),
            csl.indexOf(userAgreement),
            csl.indexOf(userAgreement) + userAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#1357FE")),
            csl.indexOf(privacyAgreement),
            csl.indexOf(privacyAgreement) + privacyAgreement.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mBinding.agreeContent.text = builder
        // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpans.
        mBinding.agreeContent.movementMethod = LinkMovementMethod.getInstance()
    }
}

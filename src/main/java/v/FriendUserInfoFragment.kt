/*
 * Shows one user's profile header and a summary of health values, either for the signed-in account
 * or for a friend. initViews sets the fixed labels and a clickable hint once. initData reads a
 * serialized FriendUserAllDataBean and an isMe flag from the arguments and hands them to
 * refreshView, which can also be called again later with fresh data. refreshView turns the health
 * record into display strings through the nested string bean, switches friend-only controls on or
 * off, fills in the values, marks abnormal counts and finally hides metric rows whose id is
 * missing from a comma-separated id list. Some clicks are reported to other screens as
 * FriendHomeFragmentEvent posts on the default EventBus.
 */
package v

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evvara.common.base.BaseCallback
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.entity.friend.FriendUserAllDataBean
import com.evvara.common.network.entity.health.HealthUserCalculateDataBean
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.StringUtils
import com.evvara.common.work.FriendTypeCastTool
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.friends.OtherTool
import com.evvara.health.model.event.FriendHomeFragmentEvent
import com.evvara.health.module.friend.tool.BasicTool
import com.hh.hts.R
import com.hh.hts.databinding.FragmentFamilyUserMyBinding
import org.greenrobot.eventbus.EventBus
import t.ShareFriendsHomeActivity

/**
 * Open so that subclasses can override isSingleActivity, refreshView and refreshNickName; the view
 * model is the plain BaseViewModel.
 */
open class FriendUserInfoFragment : BaseFragment<BaseViewModel, FragmentFamilyUserMyBinding>() {
    /**
     * Last data passed to refreshView; the click listeners read this field when tapped, so they
     * act on the newest data, not on the data present when they were set.
     */
    var userDataBean: FriendUserAllDataBean? = null
    /**
     * Read only at the end of refreshView, so setFragmentState has to run before refreshView for
     * it to take effect.
     */
    open var isSingleActivity = false
    val basicTool = BasicTool()
    /**
     * Fills the fixed labels, units and hints that do not depend on the user; all values come
     * later from refreshView.
     */
    override fun initViews() {
        mBinding.tv2.text = StringUtils.getString(R.string.ke_21_8_18_10)
        mBinding.tv3.text = UnitConvertUtils.getEnergyUnit()
        mBinding.tv4.text = StringUtils.getString(R.string.unit_gongli)
        mBinding.tvHeart1.text = StringUtils.getString(R.string.home_xinlv)
        mBinding.tvHeart2.text = StringUtils.getString(R.string.qinyou_cifenzhong)

        // These two units are literal text rather than string resources, so they stay the same in
        // every language.
        mBinding.tvBloodOxygen2.text = "%"
        mBinding.tvBloodOxygen1.text = StringUtils.getString(R.string.home_xueyang)

        mBinding.tvBloodPressure1.text = StringUtils.getString(R.string.blood_pressure)
        mBinding.tvBloodPressure2.text = StringUtils.getString(R.string.xueya_haomigongzhu)

        mBinding.tvSleep1.text = StringUtils.getString(R.string.home_shuimian)

        mBinding.tvBloodGlucose1.text = StringUtils.getString(R.string.tip_21_0427_06)
        mBinding.tvBloodGlucose2.text = "mmol/L"

        mBinding.tvFatigue1.text = StringUtils.getString(R.string.home_pilaodu)

        mBinding.tvBreathe1.text = StringUtils.getString(R.string.tip_21_0628_liu_1)

        mBinding.hintHeart.text = StringUtils.getString(R.string.ke_21_8_18_3)
        mBinding.hintBloodOxygen.text = StringUtils.getString(R.string.ke_21_8_18_4)
        mBinding.hintBloodPressure.text = StringUtils.getString(R.string.ke_21_8_18_5)
        mBinding.hintSleep.text = StringUtils.getString(R.string.ke_21_8_18_6)
        mBinding.hintBloodGlucose.text = StringUtils.getString(R.string.ke_21_8_18_7)
        mBinding.hintFatigue.text = StringUtils.getString(R.string.ke_21_8_18_8)
        mBinding.hintBreathe.text = StringUtils.getString(R.string.ke_21_8_18_9)

        mBinding.tvBreathe2.text= StringUtils.getString(R.string.ke_21_8_18_2)

        mBinding.topLayout.tvRemind.text = StringUtils.getString(R.string.ke_21_8_24_1)
        // Hidden at first; for a friend, refreshView lets BasicTool decide whether it shows, and
        // for the own account it hides it again.
        mBinding.topLayout.tvRemind.visibility = View.GONE

        val builder: SpannableStringBuilder = SpannableStringBuilder()
        builder.append(StringUtils.getString(R.string.ke_21_0907_2))
        // Tapping the link posts event code 12312 with no payload for a listener elsewhere to
        // handle.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                EventBus.getDefault().post(FriendHomeFragmentEvent(12312, null))
            }

            override fun updateDrawState(ds: TextPaint) {
                // Because super is not called, the span applies neither the link colour nor its
                // own underline; the separate UnderlineSpan below supplies the underline.
                ds.isUnderlineText = false
            }
        }
        // Covers the last four characters of the string, so those four become the tappable part;
        // EXCLUSIVE_INCLUSIVE would also stretch the span over text appended at the end.
        builder.setSpan(
            clickableSpan,
            builder.length - 4,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        builder.setSpan(
            UnderlineSpan(),
            builder.length - 4,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        mBinding.topLayout.tvOnlineHint.text = builder
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        mBinding.topLayout.tvOnlineHint.movementMethod = LinkMovementMethod.getInstance()
        mBinding.llMain.alpha = 0.95f
        mBinding.topLayout.rlTop.alpha = 0.95f
        mBinding.rlEditFriend.alpha = 0.95f

        // Opens ShareFriendsHomeActivity when the remind text is tapped, whenever that text is
        // visible.
        mBinding.topLayout.tvRemind.setOnClickListener {
            val intent = Intent(activity, ShareFriendsHomeActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Uses the keys "userData" and "isMe", with isMe defaulting to true; with no arguments nothing
     * is filled in until refreshView is called directly.
     */
    override fun initData() {
        arguments?.let {
            userDataBean = it.getSerializable("userData") as FriendUserAllDataBean
            refreshView(userDataBean, it.getBoolean("isMe", true))
        }
    }

    /**
     * Rebuilds the whole screen from userData; isMe picks between the own-account layout and the
     * friend layout.
     */
    open fun refreshView(userData: FriendUserAllDataBean?, isMe: Boolean) {
        userDataBean = userData
        val healthData = userData?.userRecentlyInfoVo
        // When healthData is null, every field of the string bean becomes "--".
        val healthDataBean = HealthUserCalculateDataStringBean(healthData)
        mBinding.topLayout.tvAddress.text =
            OtherTool.getAddressString(isMe, userData!!.locationVo!!)
        //控件的显示和隐藏
        if (!isMe) {
            // Friend only: shows the add time, the edit row and the nickname edit icon, and leaves
            // the remind and location visibility to BasicTool based on the friend's function ids.
            mBinding.topLayout.tvFriendTime.visibility = View.VISIBLE
            mBinding.rlEditFriend.visibility = View.VISIBLE
            mBinding.topLayout.ivEditNicName.visibility = View.VISIBLE
            basicTool.showTipFriend(
                mBinding.topLayout.tvRemind,
                userData.dataFunctionIds
            )
            basicTool.showAddTime(
                mBinding.topLayout.tvFriendTime,
                userDataBean?.friendUserBasicData?.addTimestamp
            )
            mBinding.topLayout.ivEditNicName.setOnClickListener {
                basicTool.showEditDialog(activity, userDataBean?.friendUserBasicData) {
                }
            }
            mBinding.rlEditFriend.setOnClickListener {
                // Looks up the friend by userId when tapped and posts event 41231 with that
                // record's function ids, which are null if the lookup returns null.
                val friendInfo =
                    FriendTypeCastTool.idFindHomeBeanBasicInfo(userDataBean?.userId!!)
                EventBus.getDefault()
                    .post(FriendHomeFragmentEvent(41231, friendInfo?.dataFunctionIds))
            }
            //显示位置
            basicTool.isHaveLocationPermission(
                userData.friendUserBasicData?.dataFunctionIds,
                mBinding.topLayout.tvAddress,
                mBinding.topLayout.tvAgo,
                mBinding.topLayout.tvRemind
            )
        } else {
            mBinding.topLayout.tvFriendTime.visibility = View.GONE
            mBinding.rlEditFriend.visibility = View.GONE
            mBinding.topLayout.ivEditNicName.visibility = View.GONE
            mBinding.topLayout.tvRemind.visibility = View.GONE
        }
        //在线或离线
        userData.friendUserBasicData?.locationTimestamp?.let { timestamp ->
            if (!isMe) {
                val onLine = basicTool.isFriendOnline(timestamp)
                mBinding.topLayout.tvOnlineHint.visibility =
                    if (onLine) View.GONE else View.VISIBLE
            } else {
                mBinding.topLayout.tvOnlineHint.visibility = View.GONE
            }
        }
        userData.friendUserBasicData?.apply {
            ImageUtil.load(activity, userAvatar, mBinding.topLayout.ivAvatar)
            mBinding.topLayout.tvName.text = userName
        }
        mBinding.topLayout.tvAgo.text = OtherTool.getAgoString(isMe, userData.locationVo)
        mBinding.tvStep.text = healthDataBean.step
        mBinding.tvKcal.text = healthDataBean.kcal
        mBinding.tvDistance.text = healthDataBean.distance

        // For example, a minimum of 60 and a maximum of 95 give "60-95"; missing values show as
        // "--".
        mBinding.tvHeart.text =
            healthDataBean.heartbeatMin + "-" + healthDataBean.heartbeatMax
        mBinding.tvBloodOxygen.text =
            healthDataBean.oxygenMin + "-" + healthDataBean.oxygenMax
        // Systolic and diastolic are joined with a slash, for example "120/80".
        mBinding.tvBloodPressure.text = healthDataBean.blutdruckSystolic
            .toString() + "/" + healthDataBean.blutdruckDiastolic
        val sleepTime = healthDataBean.sleepTime
        mBinding.tvSleep.text =
            OtherTool.getSleepStringBuilder(getMContext(), sleepTime)
        // No glucose summary for the own account: use today's locally stored readings
        if ("--" == healthDataBean.glucoseMax && isMe) {
            val config =
                HealthConfig.Builder(10004, DateUtil.getDayStartTime(), DateUtil.getDayEndTime()).build()
            HiDataManager.queryData(config,object : BaseCallback<List<HealthData>>() {
                override fun callback(code: Int, t: List<HealthData>) {
                    // No stored readings gives "-"; otherwise the smallest and largest valueF are
                    // shown, for example 5.2 and 6.8 give "5.2-6.8", printed as is rather than
                    // with two decimals.
                    if (t.isEmpty()) {
                        mBinding.tvBloodGlucose.text = "-"
                    } else {
                        val min = t.minOf { it.valueF }
                        val max = t.maxOf { it.valueF }
                        mBinding.tvBloodGlucose.text = "$min-$max"
                    }
                }
            })

        } else {
            mBinding.tvBloodGlucose.text =
                healthDataBean.glucoseMin + "-" + healthDataBean.glucoseMax
        }
        mBinding.tvFatigue.text =
            healthDataBean.stressMin + "-" + healthDataBean.stressMax
        mBinding.tvBreathe.text =
            healthDataBean.breatheMin + "-" + healthDataBean.breatheMax

        // Each call shows the normal text for "--" and the count in colour otherwise.
        setAbnormalText(mBinding.tvAbnormalHeat, healthDataBean.heartbeatUnusually)
        setAbnormalText(mBinding.tvAbnormalBloodOxygen, healthDataBean.oxygenUnusually)
        setAbnormalText(mBinding.tvAbnormalBloodPressure, healthDataBean.blutdruckUnusually)
        setAbnormalText(mBinding.tvAbnormalBloodGlucose, healthDataBean.glucoseUnusually)
        setAbnormalText(mBinding.tvAbnormalFatigue, healthDataBean.stressUnusually)
        setAbnormalText(mBinding.tvAbnormalBreathe, healthDataBean.breatheUnusually)
        //权限显示
        userDataBean?.dataFunctionIds?.let {
            setViewVisibility(it)
        }
        // Runs last so that it overrides the edit row visibility set earlier in the friend branch.
        if (isSingleActivity) {
            mBinding.rlEditFriend.visibility = View.GONE
        }

    }

    /**
     * Converts every nullable health number into display text once, at construction; null or
     * negative values become "--", which the fragment then treats as missing or normal.
     */
    class HealthUserCalculateDataStringBean(healthData: HealthUserCalculateDataBean?) {
        var step: String = healthData?.step.textToDefaultString()
        var kcal: String = healthData?.kcal.textToDefaultString()
        var distance: String = healthData?.distance.textToDefaultString()

        var heartbeatMin: String = healthData?.heartbeatMin.textToDefaultString()
        var heartbeatMax: String = healthData?.heartbeatMax.textToDefaultString()
        var heartbeatUnusually: String = healthData?.heartbeatUnusually.textToDefaultString()

        var oxygenMin: String = healthData?.oxygenMin.textToDefaultString()
        var oxygenMax: String = healthData?.oxygenMax.textToDefaultString()
        var oxygenUnusually: String = healthData?.oxygenUnusually.textToDefaultString()

        var stressMin: String = healthData?.stressMin.textToDefaultString()
        var stressMax: String = healthData?.stressMax.textToDefaultString()
        var stressUnusually: String = healthData?.stressUnusually.textToDefaultString()

        var sleepTime: String = healthData?.sleepTime.textToDefaultString()

        var glucoseMin: String = healthData?.glucoseMin.textToDefaultString()
        var glucoseMax: String = healthData?.glucoseMax.textToDefaultString()
        var glucoseUnusually: String = healthData?.glucoseUnusually.textToDefaultString()

        var blutdruckSystolic: String = healthData?.blutdruckSystolic.textToDefaultString()
        var blutdruckDiastolic: String = healthData?.blutdruckDiastolic.textToDefaultString()
        var blutdruckUnusually: String = healthData?.blutdruckUnusually.textToDefaultString()

        var breatheMin: String = healthData?.breatheMin.textToDefaultString()
        var breatheMax: String = healthData?.breatheMax.textToDefaultString()
        var breatheUnusually: String = healthData?.breatheUnusually.textToDefaultString()


        /**
         * For example, null or -1 gives "--" and 72 gives "72".
         */
        private fun Int?.textToDefaultString(): String {
            return if (this == null || this < 0) {
                "--"
            } else {
                this.toString()
            }
        }

        /**
         * For example, 3.456f gives "3.46"; String.format follows the default locale, so the
         * decimal separator can be a comma.
         */
        private fun Float?.textToDefaultString(): String {
            return if (this == null|| this < 0) {
                "--"
            } else {
                String.format("%.2f", this)
            }
        }
    }

    /**
     * Changes only the shown name; userDataBean is not updated.
     */
    open fun refreshNickName(name: String) {
        mBinding.topLayout.tvName.text = name
    }

    /**
     * Puts data between the hint text and the suffix and colours just the inserted part. For
     * example, with data "3" the span runs from hint.length to hint.length + 1.
     */
    private fun setAbnormalText(view: TextView, data: String) {
        if ("--" == data) {
            view.text = StringUtils.getString(R.string.home_zhengchang)
        } else {
            val hint = StringUtils.getString(R.string.ke_21_8_18_1)
            val builder = SpannableStringBuilder(
                hint + StringUtils.getString(R.string.ke_21_8_18_2)
            )
            builder.insert(hint.length, data)
            builder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        getMContext(),
                        R.color.color_de0a0a
                    )
                ),
                hint.length,
                hint.length + data.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.text = builder
        }
    }

    /**
     * Must be called before refreshView, since only refreshView reads the flag.
     */
    fun setFragmentState(mIsSingleActivity: Boolean) {
        isSingleActivity = mIsSingleActivity
    }

    /**
     * Splits on commas and compares whole tokens, so "5,64" shows the heart and glucose rows and
     * hides the other five; a token with spaces around it would not match.
     */
    private fun setViewVisibility(functionIds: String) {
        val ids = functionIds.split(",")

        isNullVisibility(
            ids,
            "5",
            mBinding.rlHeart,
            mBinding.lineHeart
        )
        isNullVisibility(
            ids,
            "4",
            mBinding.rlBloodOxygen,
            mBinding.lineBloodOxygen
        )
        isNullVisibility(
            ids,
            "3",
            mBinding.rlBloodPressure,
            mBinding.lineBloodPressure
        )
        isNullVisibility(
            ids,
            "7",
            mBinding.rlSleep,
            mBinding.lineSleep
        )
        isNullVisibility(
            ids,
            "64",
            mBinding.rlBloodGlucose,
            mBinding.lineBloodGlucose
        )
        isNullVisibility(
            ids,
            "48",
            mBinding.rlFatigue,
            mBinding.lineFatigue
        )
        isNullVisibility(
            ids,
            "66",
            mBinding.rlBreathe,
            mBinding.lineBreathe
        )
    }

    /**
     * Uses an exact list match and applies the same visibility to every view passed in, here a row
     * and its divider line.
     */
    private fun isNullVisibility(data: List<String>, permission: String, vararg views: View) {
        val visibility = if (data.contains(permission)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        views.forEach { view ->
            view.visibility = visibility
        }
    }

}

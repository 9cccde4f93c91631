/*
 * Binds each feedback record to one list row: the issue number, a type label picked from the
 * numeric type id, the content text parsed from a JSON string, and a log-upload marker. A long
 * press on a row copies the issue number to the clipboard and shows a toast. One Gson instance is
 * kept and reused for every row's parse.
 */
package l

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ClipboardUtils
import com.google.gson.Gson
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hts.R
import com.hh.hts.databinding.ActivityMyFeedbackItemBinding

class FeedbackRecordAdapter(list: List<BasicResponse.FeedBackRecord>? = null) :
    BaseAdapter<BasicResponse.FeedBackRecord, ActivityMyFeedbackItemBinding>(ActivityMyFeedbackItemBinding::inflate, list) {
    private val gson = Gson()

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder<ActivityMyFeedbackItemBinding>, item: BasicResponse.FeedBackRecord) {
        //反馈编号
        holder.binding.tvFbNum.text = item.issueNo
        //反馈类型
        holder.binding.tvFeedbackTypeVal.text = when (item.problemTypeId) {
            // Ids 1 through 7 each map to a fixed string, and any other id falls back to the same
            // label as id 1.
            1 -> StringUtils.getString(R.string.tip_21_0619_10)
            2 -> StringUtils.getString(R.string.tip_21_0619_09)
            3 -> StringUtils.getString(R.string.tip_21_0619_02)
            4 -> StringUtils.getString(R.string.tip_21_0619_06)
            5 -> StringUtils.getString(R.string.tip_21_0619_01)
            6 -> StringUtils.getString(R.string.tip_21_0619_08)
            7 -> StringUtils.getString(R.string.tip_21_0619_07)
            else -> StringUtils.getString(R.string.tip_21_0619_10)
        }
        //反馈内容
        if (!TextUtils.isEmpty(item.issue)) {
            // Every path below sets the text, so a recycled row never keeps the previous record's
            // content. A parse failure or an empty issue string leaves the field blank instead of
            // failing the bind.
            try {
                val issue: BasicResponse.IssueEntity =
                    this.gson.fromJson(item.issue, BasicResponse.IssueEntity::class.java)
                holder.binding.tvQsVal.text = issue.content.toString()
            } catch (e: Exception) {
                holder.binding.tvQsVal.text = ""
            }
        } else holder.binding.tvQsVal.text = ""
        //日志上传
        holder.binding.tvLog.visibility = if (item.logFlag == 1) View.VISIBLE else View.GONE
        holder.itemView.setOnLongClickListener {
            ClipboardUtils.copyText(item.issueNo)
            ToastUtils.showToast(context.getString(R.string.device_tip_2004))
            // Returning true consumes the long press, so no other click handling runs after the
            // copy.
            true
        }
    }
}

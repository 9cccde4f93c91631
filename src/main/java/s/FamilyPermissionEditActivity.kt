package s

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.entity.friend.FamilyMemberModel
import com.evvara.common.utils.StringUtils
import com.evvara.common.utils.ToastUtils
import com.hh.hts.R
import com.hh.hts.databinding.ActivityFamilyPermissionEditBinding

/**
 * My name for a member and which of my data they may see (type 233 when I add them, 234 when I accept them,
 * 235 when I edit them); Save returns the edited "familyMemberModel".
 */
class FamilyPermissionEditActivity : BaseActivity<BaseViewModel, ActivityFamilyPermissionEditBinding>() {
    private lateinit var model: FamilyMemberModel
    private val boxes = ArrayList<CheckBox>()

    override fun initViews() {
        model = intent.getSerializableExtra("familyMemberModel") as FamilyMemberModel
        mBinding.mTopBar.setTitle(StringUtils.getString(R.string.family_permission_title))
        mBinding.mTopBar.setCallBack { finish() }
        mBinding.etNickname.setText(model.nickname)
        // Adding a member offers every item checked; editing starts from what they may see now.
        val given = if (intent.getIntExtra("type", ACTIVE_PERMISSION_TYPE) == EDIT_PERMISSION_TYPE) model.dataFunctionIds.orEmpty().split(",") else ITEMS
        val names = resources.getStringArray(R.array.family_permission_items)
        ITEMS.forEachIndexed { i, id ->
            val box = CheckBox(this).apply {
                text = names[i]
                tag = id
                isChecked = id in given
            }
            boxes.add(box)
            mBinding.llItems.addView(box)
        }
        mBinding.tvSave.setOnClickListener { save() }
    }

    private fun save() {
        val name = mBinding.etNickname.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.showToast(StringUtils.getString(R.string.tip9))
            return
        }
        model.nickname = name
        model.dataFunctionIds = boxes.filter { it.isChecked }.joinToString(",") { it.tag as String }
        setResult(Activity.RESULT_OK, Intent().putExtra("familyMemberModel", model))
        finish()
    }

    companion object {
        /** The shareable items: steps, heart rate, blood oxygen, blood pressure, sleep, glucose, fatigue, breathing, location. */
        val ITEMS = listOf("27", "5", "4", "3", "7", "64", "48", "66", "67")
    }
}

/*
 * Lists the phone's contacts after permission is granted and tracks the chosen numbers in picked,
 * which starts from the numbers stored under KEY. Save needs a connected device; it sends the
 * chosen name and number pairs through BleOrderManager's watch service and then replaces the
 * stored numbers, so one call both updates the watch and reloads the marks next time.
 */
package ci

import android.provider.ContactsContract.CommonDataKinds.Phone
import a.TopBar
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.permissions.PermissionGroup
import com.evvara.common.permissions.PermissionsManager
import com.evvara.common.storage.CacheManager
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager
import com.hh.hre.che.R
import com.hh.hre.che.databinding.ActivityContactBinding
import com.hh.hre.che.databinding.ItemContactBinding

/** Picks up to [MAX] phone contacts and writes them to the watch as its frequent contacts (route /devicePage/contact). */
class ContactActivity : BaseActivity<BaseViewModel, ActivityContactBinding>() {
    /**
     * Holds numbers only. A stored number missing from the current contacts stays here and counts
     * toward MAX, but save never sends it.
     */
    private val picked = CacheManager.getList(KEY, String::class.java).toMutableSet()
    private val adapter = object : BaseAdapter<Pair<String, String>, ItemContactBinding>(ItemContactBinding::inflate) {
        override fun convert(holder: BaseViewHolder<ItemContactBinding>, item: Pair<String, String>) {
            holder.binding.tvName.text = item.first
            holder.binding.tvNumber.text = item.second
            // Marked by number; numbers are unique in the list because readContacts keeps one name
            // per number.
            holder.binding.cbSelect.isChecked = item.second in picked
            holder.binding.root.setOnClickListener {
                // remove returning true means the row was picked, so the tap unpicks it; otherwise
                // it is added only below MAX, so with 10 picked a new row shows the limit toast.
                if (!picked.remove(item.second)) {
                    if (picked.size >= MAX) return@setOnClickListener ToastUtils.showToast(getString(R.string.contact_max, MAX))
                    picked += item.second
                }
                // Redraws only the tapped row, at its current position.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }

    override fun initViews() {
        mBinding.mTopBar.setMenuText(getString(R.string.clock_save))
        mBinding.mTopBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() = save()
        })
        mBinding.rvContact.adapter = adapter
        // Contacts load only when the permission is granted; on denial the list stays empty.
        PermissionsManager.queryPermission(object : PermissionsManager.Callback {
            override fun onGranted() = adapter.setList(readContacts())
            override fun onDenied() = ToastUtils.showToast(getString(R.string.contact_denied))
        }, *PermissionGroup.CONTACTS_PERMISSIONS)
    }

    private fun readContacts(): List<Pair<String, String>> {
        val list = linkedMapOf<String, String>()
        // Rows come sorted by display name; the column indexes 0 and 1 follow this projection.
        contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, Phone.DISPLAY_NAME)?.use {
            while (it.moveToNext()) {
                // Spaces are stripped, so "138 0000" and "1380000" count as one number; rows
                // without a number are skipped.
                val number = it.getString(1)?.replace(" ", "") ?: continue
                // The first name seen for a number wins, in display-name order; a missing name
                // falls back to the number.
                list.putIfAbsent(number, it.getString(0) ?: number)
            }
        }
        return list.map { (number, name) -> name to number }
    }

    private fun save() {
        if (!ServiceManager.getDeviceService().isConnected) return ToastUtils.showToast(getString(R.string.tip18))
        // An empty list blocks saving, but with contacts loaded and none picked, an empty list is
        // sent and stored.
        if (adapter.data.isEmpty()) return ToastUtils.showToast(getString(R.string.contact_denied))
        // Sent in list order, by name, not in tap order.
        val contacts = adapter.data.filter { it.second in picked }
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().sendContacts(contacts))
        // Only numbers are stored; names are read again from the contacts next time.
        CacheManager.saveData(KEY, contacts.map { it.second })
        ToastUtils.showToast(getString(R.string.contact_saved))
        finish()
    }

    private companion object {
        const val KEY = "watch_contacts"
        const val MAX = 10
    }
}

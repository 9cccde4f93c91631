/*
 * Reads the contacts provider's phone rows once at creation into two parallel lists: cleaned
 * numbers and display rows. A plain ListView shows the rows, and a tap sends the number at the
 * same position to AccountFollowActivity as "userPhone".
 */
package u

import android.os.Bundle
import android.provider.ContactsContract
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.evvara.commponent.Navigator
import s.AccountFollowActivity

/** My contacts with a phone number; a tap looks that number up to add the person as a member. */
class AddressBookActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phones = ArrayList<String>()
        val rows = ArrayList<String>()
        val p = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        // The projection order fixes the column indexes, with 0 as the name and 1 as the number. A
        // null cursor leaves both lists empty, and use closes the cursor.
        contentResolver.query(p, arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)?.use {
            while (it.moveToNext()) {
                // Spaces and dashes are removed, so "12 34-56" becomes "123456". A null number
                // becomes an empty string.
                val phone = it.getString(1).orEmpty().replace(" ", "").replace("-", "")
                phones.add(phone)
                rows.add("${it.getString(0)}  $phone")
            }
        }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        // Both lists get one entry per row in the same loop, so position indexes phones and rows
        // alike.
        list.setOnItemClickListener { _, _, position, _ ->
            Navigator.start(this, AccountFollowActivity::class.java, Bundle().apply { putString("userPhone", phones[position]) })
        }
        setContentView(list)
    }
}

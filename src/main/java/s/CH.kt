package s

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.ShareUtils
import com.evvara.common.utils.StringUtils
import com.hh.hts.R

/** Invite: hands the system share sheet a text with my invitation link, then closes. */
class CH : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = StringUtils.getString(R.string.zhang_21_0902_08) + StringUtils.getString(R.string.zhang_21_0902_09) + "?userId=" + UserDao.getUid()
        ShareUtils.shareTextUrl(this, StringUtils.getString(R.string.zhang_21_0902_10), text)
        finish()
    }
}

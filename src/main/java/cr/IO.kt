/*
 * Counts a share of the course with id "id" on the server, then offers the course name from the
 * serialized "bean" extra as plain text in a system share chooser and finishes. RESULT_OK is set
 * only in the success callback, and the chooser is built in the complete callback with no loading
 * dialog.
 */
package cr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.course.CourseDetailBean
import com.hh.hre.she.R

/** Course share: counts the share on the server, then hands the course to the system share sheet; RESULT_OK once counted. */
class IO : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must hold a CourseDetailBean, since a missing or different value makes this
        // cast throw.
        val bean = intent.getSerializableExtra("bean") as CourseDetailBean
        ViewModelProvider(this)[BaseViewModel::class.java].launchOnlyResult(
            { RetrofitManager.instance.apiWakeTrain().share(intent.getIntExtra("id", 0)) },
            { setResult(Activity.RESULT_OK) },
            complete = {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.course_share_text, bean.name))
                startActivity(Intent.createChooser(send, null))
                finish()
            }, isShowDialog = false)
    }
}

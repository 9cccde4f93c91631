package l

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.h5.H5Config
import com.hh.hts.R

/** The help centre (route /appPage/help): opens the FAQ page in the H5 container, whose title icon leads to feedback. */
class HelpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceManager.getH5Service().open(this, H5Config.Builder().setTitle(getString(R.string.hd_feedback))
            .setUrl("https://help.example/h5/faqIndex?locale=en").setTitleImg(R.drawable.ic_hd_list)
            .setJumpClass(FeedbackActivity::class.java).build())
        finish()
    }
}

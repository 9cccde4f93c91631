package cp

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/** Bare course video controller: no views of its own; callers add control components and drive playback. */
class CourseVideoController(context: Context) : BaseVideoController(context) {
    override fun getLayoutId() = 0
}

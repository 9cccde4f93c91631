package com.evvara.common.network.entity.course

import java.io.Serializable
import java.text.DecimalFormat

/** One course: counts, praise state, covers and its actions. */
class CourseDetailBean(
    var id: Int = 0,
    var name: String? = null,
    var num: Int = 0,
    var kcal: Int = 0,
    var min: Int = 0,
    var grade: String? = null,
    var isLike: Int = 0,
    var likeNum: Int = 0,
    var commentNum: Int = 0,
    var shareNum: Int = 0,
    var outsideImg: String? = null,
    var interiorImg: String? = null,
    var courseActionVoList: List<CourseActionVoBean>? = null
) : Serializable {
    /** The finished count with thousands separators. */
    fun formatNum(): String = DecimalFormat(",###").format(num)

    /** One action: actionType 1 timed (actionCount seconds), else counted; rest seconds after it. */
    class CourseActionVoBean(
        var name: String? = null,
        var coverImg: String? = null,
        var actionType: Int = 0,
        var actionCount: Int = 0,
        var rest: Int = 0,
        var videoNum: Int = 0
    ) : Serializable
}

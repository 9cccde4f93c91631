package com.evvara.common.network.entity.course

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One row of the course list: a section title (itemType 0) or a course card (itemType 1) of that section. */
class CourseMainSection(
    var id: Int = 0,
    var sectionName: String? = null,
    var name: String? = null,
    var outsideImg: String? = null,
    var kcal: Int = 0,
    var min: Int = 0,
    var grade: String? = null,
    var num: Int = 0,
    var likeNum: Int = 0,
    var commentNum: Int = 0,
    var shareNum: Int = 0,
    var header: Boolean = false
) : MultiItemEntity {
    override val itemType: Int get() = if (header) 0 else 1
}

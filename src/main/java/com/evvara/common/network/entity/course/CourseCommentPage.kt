package com.evvara.common.network.entity.course

/** A page of a course's comments. */
class CourseCommentPage(val records: List<CourseCommentBean>? = null)

package com.evvara.common.network.entity.course

/** Detail of a shared single course; no field is used yet. */
class CourseShareDetailBean

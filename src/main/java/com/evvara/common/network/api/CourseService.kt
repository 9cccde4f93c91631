package com.evvara.common.network.api

/** Course and training-plan endpoints (Host.getCourseUrl()). Its methods come in with their callers. */
interface CourseService

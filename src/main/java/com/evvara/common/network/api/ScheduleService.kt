package com.evvara.common.network.api

/** Calendar schedule endpoints (Host.getSchedule()). Its methods come in with their callers. */
interface ScheduleService

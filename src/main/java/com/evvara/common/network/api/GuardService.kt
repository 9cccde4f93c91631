package com.evvara.common.network.api

/** Family guard and health warning endpoints (main API and Host.getMember()). Its methods come in with their callers. */
interface GuardService

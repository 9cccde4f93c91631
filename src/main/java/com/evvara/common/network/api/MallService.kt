package com.evvara.common.network.api

/** Points mall endpoints (Host.getMallUrl()). Its methods come in with their callers. */
interface MallService

package com.evvara.common.network.api

/** Error report upload endpoints (Host.getErrorUp()). Its methods come in with their callers. */
interface ErrorUpService

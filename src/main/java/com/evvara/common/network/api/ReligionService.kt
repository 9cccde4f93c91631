package com.evvara.common.network.api

/** Koran and prayer endpoints (Host.getHealthDataUrl()). Its methods come in with their callers. */
interface ReligionService

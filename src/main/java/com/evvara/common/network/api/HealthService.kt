package com.evvara.common.network.api

/** Health data, news and report endpoints (Host.getHealthDataUrl(), Host.getHealthReport()). Its methods come in with their callers. */
interface HealthService

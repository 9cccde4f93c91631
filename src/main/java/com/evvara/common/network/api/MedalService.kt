package com.evvara.common.network.api

/** Medal endpoints (Host.getMedal()). Its methods come in with their callers. */
interface MedalService

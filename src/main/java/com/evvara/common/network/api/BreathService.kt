package com.evvara.common.network.api

/** Breathing training and relaxing music endpoints (Host.getBreath()). Its methods come in with their callers. */
interface BreathService
